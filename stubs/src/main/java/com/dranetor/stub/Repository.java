/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.CePropertyID;

/**
 * The repository server, kept in the process: users, objects, files, alerts and category membership live in
 * an in-memory H2 database seeded from JSON (classpath stub-repository.json, or the file named by the system
 * property dranetor.stub.seed). Statements run on H2 as the callers build them; only CHILDREN("rel","expr")
 * is rewritten, into a subquery on the relations table. The server's name is the system property
 * dranetor.stub.system (default localhost).
 */
public final class Repository {
    private static final String[] SCHEMA = {
        "CREATE TABLE CI_INFOOBJECTS(SI_ID INT PRIMARY KEY, SI_CUID VARCHAR(64) NOT NULL UNIQUE, SI_NAME VARCHAR(255),"
            + " SI_TITLE VARCHAR(255), SI_DESCRIPTION VARCHAR(1000), SI_KEYWORD VARCHAR(255), SI_PROGID VARCHAR(64),"
            + " SI_PARENTID INT, SI_PARENT_CUID VARCHAR(64), SI_OWNERID INT, SI_OWNER VARCHAR(64),"
            + " SI_INSTANCE INT DEFAULT 0 NOT NULL, SI_UPDATE_TS TIMESTAMP, SI_SCHEDULE_STATUS INT,"
            + " SI_TURNONTHUMBNAIL INT DEFAULT 0 NOT NULL, SI_TARGETID INT, SI_PATH VARCHAR(2000),"
            + " SI_FILES VARCHAR(2000), SI_ALERTS VARCHAR(2000), SI_KIND VARCHAR(64), SI_ACTION_TYPE VARCHAR(64),"
            + " SI_ACTION_USAGE VARCHAR(64), SI_ACTION_URL VARCHAR(255), SI_APPLICATION VARCHAR(64),"
            + " SI_APPLICABLE_KINDS VARCHAR(255), SI_SELECTION_CARDINALITY INT, SI_CONTEXT_PATH VARCHAR(255),"
            + " ADMIN_ONLY INT DEFAULT 0 NOT NULL)",
        "CREATE INDEX CI_PARENT ON CI_INFOOBJECTS(SI_PARENTID)",
        "CREATE TABLE STUB_USERS(ID INT PRIMARY KEY, NAME VARCHAR(64) NOT NULL UNIQUE, PASSWORD VARCHAR(64) NOT NULL,"
            + " EXPIRY BIGINT NOT NULL, ADMIN INT NOT NULL, AUTHS VARCHAR(255) NOT NULL)",
        "CREATE TABLE STUB_RELATIONS(SI_NAME VARCHAR(64) NOT NULL, PARENT_ID INT NOT NULL, CHILD_ID INT NOT NULL)",
        "CREATE TABLE STUB_FILES(OBJ_ID INT NOT NULL, IDX INT NOT NULL, NAME VARCHAR(255), DATA VARBINARY(1000000))",
        "CREATE TABLE STUB_ALERTS(OBJ_ID INT NOT NULL, IDX INT NOT NULL, DEFINED INT NOT NULL, MESSAGE VARCHAR(1000))",
        "CREATE TABLE STUB_READ(USER_ID INT NOT NULL, OBJ_ID INT NOT NULL, PRIMARY KEY(USER_ID, OBJ_ID))"};

    /** Derived columns, set again after every write. */
    private static final String REFRESH = "UPDATE CI_INFOOBJECTS O SET SI_KIND=REGEXP_REPLACE(SI_PROGID, '^.*[.]', ''),"
        + " SI_PARENT_CUID=(SELECT P.SI_CUID FROM CI_INFOOBJECTS P WHERE P.SI_ID=O.SI_PARENTID),"
        + " SI_OWNER=(SELECT U.NAME FROM STUB_USERS U WHERE U.ID=O.SI_OWNERID),"
        + " SI_FILES=(SELECT LISTAGG(F.NAME, ',') WITHIN GROUP (ORDER BY F.IDX) FROM STUB_FILES F WHERE F.OBJ_ID=O.SI_ID),"
        + " SI_ALERTS=(SELECT LISTAGG(A.MESSAGE, '; ') WITHIN GROUP (ORDER BY A.IDX) FROM STUB_ALERTS A"
        + " WHERE A.OBJ_ID=O.SI_ID AND A.DEFINED=0)";

    private static final String COPIED = "SI_NAME, SI_TITLE, SI_DESCRIPTION, SI_KEYWORD, SI_PROGID, SI_INSTANCE,"
        + " SI_SCHEDULE_STATUS, SI_TURNONTHUMBNAIL, SI_TARGETID, ADMIN_ONLY";

    private static final Pattern SELECT =
        Pattern.compile("(?is)\\s*SELECT\\s+(.+?)\\s+FROM\\s+CI_INFOOBJECTS(?![A-Za-z0-9_$])(.*)");
    private static final Pattern CHILDREN =
        Pattern.compile("(?is)CHILDREN\\s*\\(\\s*\"((?:[^\"]|\"\")*)\"\\s*,\\s*\"((?:[^\"]|\"\")*)\"\\s*\\)");

    private static final List WELL_KNOWN = Arrays.asList(new Integer[] {new Integer(0), new Integer(4),
        new Integer(18), new Integer(23), new Integer(45), new Integer(47), new Integer(48), new Integer(49)});
    /** Kinds that hold other objects; they carry an SI_PATH bag (the folders above, up to but not including 0). */
    private static final List CONTAINERS = Arrays.asList(new String[] {"CrystalEnterprise.Folder",
        "CrystalEnterprise.FavoritesFolder", "CrystalEnterprise.Category", "CrystalEnterprise.PersonalCategory",
        "CrystalEnterprise.Inbox"});
    /** Kinds seen only by their owner (and administrators), with everything below them. */
    private static final List PRIVATE = Arrays.asList(new String[] {"CrystalEnterprise.FavoritesFolder",
        "CrystalEnterprise.PersonalCategory", "CrystalEnterprise.Inbox"});
    private static final List SCHEDULABLE = Arrays.asList(new String[] {"CrystalEnterprise.Report",
        "CrystalEnterprise.Program", "CrystalEnterprise.Webi"});
    private static final String REPORT = "CrystalEnterprise.Report";

    private static Repository instance;
    private static int databases;

    private final Connection con;
    private final Map auths = new LinkedHashMap();
    /** token -> {user id, expiry time (0 = none), uses left (-1 = any)} */
    private final Map tokens = new HashMap();
    private final SessionMgr sessionMgr = new SessionMgr(this);
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    /** The repository, seeded on first use. */
    public static synchronized Repository get() throws SDKException {
        if (instance == null) {
            instance = new Repository(readSeed());
        }
        return instance;
    }

    /** Drops the repository, its sessions' data and tokens; the next get() seeds a fresh one. */
    public static synchronized void reset() {
        if (instance != null) {
            try {
                instance.con.close();
            } catch (SQLException e) {
                // dropped anyway
            }
            instance = null;
        }
    }

    public static String systemName() {
        return System.getProperty("dranetor.stub.system", "localhost");
    }

    public ISessionMgr getSessionMgr() {
        return this.sessionMgr;
    }

    private static JSONObject readSeed() throws SDKException {
        String file = System.getProperty("dranetor.stub.seed");
        InputStream in = null;
        try {
            in = file != null ? new FileInputStream(file) : Repository.class.getResourceAsStream("/stub-repository.json");
            if (in == null) {
                throw new SDKException("The repository seed stub-repository.json was not found.");
            }
            return new JSONObject(new JSONTokener(new InputStreamReader(in, "UTF-8")));
        } catch (IOException e) {
            throw new SDKException("The repository seed could not be read: " + e.getMessage(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // read already
            }
        }
    }

    private Repository(JSONObject seed) throws SDKException {
        try {
            this.con = new org.h2.Driver().connect("jdbc:h2:mem:stubrepository" + (++databases) + ";IGNORECASE=TRUE",
                new Properties());
            Statement st = this.con.createStatement();
            for (int i = 0; i < SCHEMA.length; i++) {
                st.execute(SCHEMA[i]);
            }
            st.close();
            JSONArray a = seed.getJSONArray("auths");
            for (int i = 0; i < a.length(); i++) {
                this.auths.put(a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(1));
            }
            JSONArray users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                JSONArray ua = u.optJSONArray("auths");
                exec("INSERT INTO STUB_USERS VALUES(?, ?, ?, ?, ?, ?)", new Object[] {new Integer(u.getInt("id")),
                    u.getString("name"), u.getString("password"), new Long(u.getLong("expiry")),
                    new Integer(u.optBoolean("admin") ? 1 : 0), ua == null ? "secEnterprise" : ua.join(" ").replace("\"", "")});
            }
            this.lastId = seed.optInt("firstAutoId", 1000) - 1;
            addObjects(seed.getJSONArray("objects"), -1, seed.optInt("owner", 12), seed.getString("updated"));
            refresh();
        } catch (SQLException e) {
            throw new SDKException("The repository could not be set up: " + e.getMessage(), e);
        } catch (RuntimeException e) {
            throw new SDKException("The repository seed is not valid: " + e.getMessage(), e);
        }
    }

    /**
     * Seed objects: children inherit the owner; "count" repeats an object with %d in its name numbered 1..n;
     * "props" sets further columns.
     */
    private void addObjects(JSONArray objects, int parent, int owner, String updated) throws SQLException {
        for (int i = 0; i < objects.length(); i++) {
            JSONObject o = objects.getJSONObject(i);
            int count = o.optInt("count", 1);
            for (int n = 1; n <= count; n++) {
                int id = o.has("id") ? o.getInt("id") : ++this.lastId;
                String kind = o.getString("kind");
                String progId = kind.indexOf('.') < 0 ? "CrystalEnterprise." + kind : kind;
                String name = String.format(o.getString("name"), new Object[] {new Integer(n)});
                int own = o.optInt("owner", owner);
                String upd = o.optString("updated", updated);
                exec("INSERT INTO CI_INFOOBJECTS(SI_ID, SI_CUID, SI_NAME, SI_TITLE, SI_DESCRIPTION, SI_KEYWORD, SI_PROGID,"
                    + " SI_PARENTID, SI_OWNERID, SI_INSTANCE, SI_UPDATE_TS, SI_SCHEDULE_STATUS, SI_TURNONTHUMBNAIL,"
                    + " ADMIN_ONLY) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {new Integer(id),
                    o.optString("cuid", "Cuid" + id), name, o.optString("title", name), o.optString("desc", null),
                    o.optString("keyword", null), progId, new Integer(parent), new Integer(own),
                    new Integer(o.optBoolean("instance") ? 1 : 0), Timestamp.valueOf(upd),
                    o.has("status") ? new Integer(o.getInt("status")) : null, new Integer(o.optBoolean("thumb") ? 1 : 0),
                    new Integer(o.optBoolean("adminOnly") ? 1 : 0)});
                if (REPORT.equals(progId)) {
                    exec("INSERT INTO STUB_FILES VALUES(?, 0, ?, ?)", new Object[] {new Integer(id), name + ".rpt",
                        name.getBytes()});
                    exec("INSERT INTO STUB_FILES VALUES(?, 1, 'thumbnail.jpg', ?)", new Object[] {new Integer(id),
                        thumbnail(name.hashCode())});
                }
                JSONObject more = o.optJSONObject("props");
                for (Iterator it = more == null ? null : more.keys(); it != null && it.hasNext();) {
                    String col = (String) it.next();
                    if (!col.matches("SI_[A-Z0-9_]+")) {
                        throw new SQLException("Not a property name: " + col);
                    }
                    exec("UPDATE CI_INFOOBJECTS SET " + col + "=? WHERE SI_ID=?", new Object[] {more.get(col), new Integer(id)});
                }
                addAlerts(id, o.optJSONArray("reportAlerts"), 1);
                addAlerts(id, o.optJSONArray("alerts"), 0);
                JSONArray cats = o.optJSONArray("categories");
                for (int c = 0; cats != null && c < cats.length(); c++) {
                    exec("INSERT INTO STUB_RELATIONS VALUES('Category-Document', ?, ?)",
                        new Object[] {new Integer(cats.getInt(c)), new Integer(id)});
                }
                if (o.has("children")) {
                    addObjects(o.getJSONArray("children"), id, own, upd);
                }
                this.lastId = Math.max(this.lastId, id);
            }
        }
    }

    private void addAlerts(int id, JSONArray alerts, int defined) throws SQLException {
        for (int i = 0; alerts != null && i < alerts.length(); i++) {
            exec("INSERT INTO STUB_ALERTS VALUES(?, ?, ?, ?)", new Object[] {new Integer(id), new Integer(i + 1),
                new Integer(defined), alerts.getString(i)});
        }
    }

    /** A small JPEG of coloured bars. */
    private static byte[] thumbnail(int seed) throws SQLException {
        BufferedImage img = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            int h = 6 + Math.abs((seed >> (x / 8)) % 28);
            for (int y = 0; y < 36; y++) {
                img.setRGB(x, y, x % 8 < 6 && y >= 36 - h ? 0x3366aa + (x / 8) * 0x181000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out);
            ImageIO.write(img, "jpg", stream);
            stream.close();
        } catch (IOException e) {
            throw new SQLException(e.toString());
        }
        return out.toByteArray();
    }

    private int exec(String sql, Object[] params) throws SQLException {
        PreparedStatement ps = this.con.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** The rows of a parameterized query, each an Object[]. */
    private List rows(String sql, Object[] params) throws SQLException {
        PreparedStatement ps = this.con.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            List rows = new ArrayList();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            return rows;
        } finally {
            ps.close();
        }
    }

    private void refresh() throws SQLException {
        exec(REFRESH, new Object[0]);
        Map tree = tree();
        for (Iterator it = tree.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Object[] node = (Object[]) e.getValue();
            if (CONTAINERS.contains(node[2])) {
                StringBuffer path = new StringBuffer();
                List ancestors = ancestors(tree, ((Integer) e.getKey()).intValue(), true);
                for (int i = ancestors.size() - 1; i >= 0; i--) {
                    path.append(((Object[]) tree.get(ancestors.get(i)))[1]).append('/');
                }
                exec("UPDATE CI_INFOOBJECTS SET SI_PATH=? WHERE SI_ID=?", new Object[] {path.toString(), e.getKey()});
            }
        }
    }

    /** id -> {parent id, name, progID, owner id, admin only} */
    private Map tree() throws SQLException {
        Map tree = new HashMap();
        List rows = rows("SELECT SI_ID, SI_PARENTID, SI_NAME, SI_PROGID, SI_OWNERID, ADMIN_ONLY FROM CI_INFOOBJECTS",
            new Object[0]);
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.get(i);
            tree.put(r[0], new Object[] {r[1], r[2], r[3], r[4], r[5]});
        }
        return tree;
    }

    /** The ids above id, its parent first. */
    private static List ancestors(Map tree, int id) {
        return ancestors(tree, id, false);
    }

    /** With below0, the list stops before the logical root 0. */
    private static List ancestors(Map tree, int id, boolean below0) {
        List list = new ArrayList();
        Object[] node = (Object[]) tree.get(new Integer(id));
        while (node != null && tree.containsKey(node[0]) && !list.contains(node[0]) && list.size() < 100
            && !(below0 && ((Integer) node[0]).intValue() == 0)) {
            list.add(node[0]);
            node = (Object[]) tree.get(node[0]);
        }
        return list;
    }

    private boolean isAdmin(int userId) throws SQLException {
        List r = rows("SELECT ADMIN FROM STUB_USERS WHERE ID=?", new Object[] {new Integer(userId)});
        return !r.isEmpty() && ((Number) ((Object[]) r.get(0))[0]).intValue() == 1;
    }

    /**
     * Administrators see everything; others see no admin-only object (its children stay visible) and nothing
     * in a favorites folder, inbox or personal category of another user.
     */
    private static boolean visible(Map tree, Integer id, int userId, boolean admin) {
        if (admin) {
            return tree.containsKey(id);
        }
        List chain = ancestors(tree, id.intValue());
        chain.add(0, id);
        for (int i = 0; i < chain.size(); i++) {
            Object[] node = (Object[]) tree.get(chain.get(i));
            if (node == null || (i == 0 && ((Number) node[4]).intValue() == 1)
                || (PRIVATE.contains(node[2]) && (node[3] == null || ((Number) node[3]).intValue() != userId))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The statement for H2: the row id is put first in the select list, and CHILDREN("rel","expr") becomes a
     * subquery on the relations table. Anything but one SELECT on CI_INFOOBJECTS is refused.
     */
    static String translate(String statement) throws SDKException {
        Matcher m = SELECT.matcher(statement == null ? "" : statement);
        if (!m.matches()) {
            throw new SDKException("The statement is not a query on CI_INFOOBJECTS: " + statement);
        }
        return "SELECT SI_ID AS STUB_ROW_ID, " + children(m.group(1)) + " FROM CI_INFOOBJECTS" + children(m.group(2));
    }

    private static String children(String s) throws SDKException {
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\'') {
                int j = s.indexOf('\'', i + 1);
                while (j >= 0 && j + 1 < s.length() && s.charAt(j + 1) == '\'') {
                    j = s.indexOf('\'', j + 2);
                }
                j = j < 0 ? s.length() : j + 1;
                out.append(s.substring(i, j));
                i = j;
                continue;
            }
            if (c == ';') {
                throw new SDKException("Only one statement may be given: " + s);
            }
            Matcher m = CHILDREN.matcher(s).region(i, s.length());
            if ((c == 'C' || c == 'c') && (i == 0 || !Character.isJavaIdentifierPart(s.charAt(i - 1))) && m.lookingAt()) {
                out.append("SI_ID IN (SELECT CHILD_ID FROM STUB_RELATIONS WHERE (")
                    .append(m.group(1).replace("\"\"", "\"")).append(") AND PARENT_ID IN (SELECT SI_ID FROM CI_INFOOBJECTS WHERE ")
                    .append(children(m.group(2).replace("\"\"", "\""))).append("))");
                i = m.end();
                continue;
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    /**
     * Runs the statement, each "?" bound to the next of params (null binds none), and returns the objects the
     * user may see, in the statement's order.
     */
    synchronized InfoObjects query(String statement, Object[] params, InfoStore store) throws SDKException {
        String sql = translate(statement);
        try {
            List ids = new ArrayList();
            PreparedStatement st = this.con.prepareStatement(sql);
            try {
                for (int i = 0; params != null && i < params.length; i++) {
                    st.setObject(i + 1, params[i]);
                }
                ResultSet rs = st.executeQuery();
                while (rs.next()) {
                    ids.add(new Integer(rs.getInt(1)));
                }
            } finally {
                st.close();
            }
            return objects(ids, store);
        } catch (SQLException e) {
            String msg = e.getMessage();
            throw new SDKException("The query is not valid: " + (msg.indexOf('\n') > 0 ? msg.substring(0, msg.indexOf('\n')) : msg), e);
        }
    }

    private InfoObjects objects(List ids, InfoStore store) throws SQLException {
        int userId = store.userId();
        Map tree = tree();
        boolean admin = isAdmin(userId);
        Integer[] idArray = (Integer[]) ids.toArray(new Integer[ids.size()]);
        Map bags = new HashMap();
        PreparedStatement ps = this.con.prepareStatement("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = ANY(?)");
        try {
            ps.setObject(1, idArray);
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Bag bag = new Bag();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String name = md.getColumnName(i);
                    Object v = rs.getObject(i);
                    if (v == null || name.equals("ADMIN_ONLY") || name.equals("SI_PATH") || name.equals("SI_ALERTS")) {
                        continue;
                    }
                    if (name.equals("SI_INSTANCE") || name.equals("SI_TURNONTHUMBNAIL")) {
                        v = Boolean.valueOf(((Number) v).intValue() != 0);
                    } else if (v instanceof Timestamp) {
                        v = new Date(((Timestamp) v).getTime());
                    }
                    bag.put(name, v);
                }
                bags.put(bag.value("SI_ID"), bag);
            }
        } finally {
            ps.close();
        }
        Map defined = new HashMap();
        Map raised = new HashMap();
        List alerts = rows("SELECT OBJ_ID, DEFINED, MESSAGE FROM STUB_ALERTS WHERE OBJ_ID = ANY(?) ORDER BY OBJ_ID, IDX",
            new Object[] {idArray});
        for (int i = 0; i < alerts.size(); i++) {
            Object[] a = (Object[]) alerts.get(i);
            Map target = ((Number) a[1]).intValue() == 1 ? defined : raised;
            if (!target.containsKey(a[0])) {
                target.put(a[0], new ArrayList());
            }
            ((List) target.get(a[0])).add(a[2]);
        }
        List read = new ArrayList();
        List readRows = rows("SELECT OBJ_ID FROM STUB_READ WHERE USER_ID=? AND OBJ_ID = ANY(?)",
            new Object[] {new Integer(userId), idArray});
        for (int i = 0; i < readRows.size(); i++) {
            read.add(((Object[]) readRows.get(i))[0]);
        }
        InfoObjects result = new InfoObjects(store);
        for (int i = 0; i < ids.size(); i++) {
            Object id = ids.get(i);
            Bag bag = (Bag) bags.get(id);
            if (bag == null || !visible(tree, (Integer) id, userId, admin)) {
                continue;
            }
            List messages = raised.containsKey(id) ? (List) raised.get(id) : new ArrayList();
            Bag alertBag = new Bag();
            alertBag.put("SI_NUM_ALERTS", new Integer(messages.size()));
            for (int n = 1; n <= messages.size(); n++) {
                Bag alert = new Bag();
                alert.put("SI_ALERT_MESSAGE", messages.get(n - 1));
                alertBag.put("SI_ALERT" + n, new Integer(CePropertyID.SI_ALERT0.intValue() + n), alert);
            }
            bag.put("SI_ALERTS", alertBag);
            if (CONTAINERS.contains(bag.value("SI_PROGID"))) {
                List up = ancestors(tree, ((Integer) id).intValue(), true);
                Bag path = new Bag();
                path.put("SI_NUM_FOLDERS", new Integer(up.size()));
                for (int n = 0; n < up.size(); n++) {
                    path.put("SI_FOLDER_ID" + (n + 1), new Integer(CePropertyID.SI_FOLDER_ID0.intValue() + 1 + n), up.get(n));
                    path.put("SI_FOLDER_NAME" + (n + 1), new Integer(CePropertyID.SI_FOLDER_NAME0.intValue() + 1 + n),
                        ((Object[]) tree.get(up.get(n)))[1]);
                }
                bag.put("SI_PATH", path);
            }
            List reportAlerts = defined.containsKey(id) ? (List) defined.get(id) : new ArrayList();
            result.add(new Obj(this, bag, reportAlerts, read.contains(id), false));
        }
        return result;
    }

    synchronized Files files(int id) {
        Files files = new Files();
        try {
            List rows = rows("SELECT NAME, DATA FROM STUB_FILES WHERE OBJ_ID=? ORDER BY IDX", new Object[] {new Integer(id)});
            for (int i = 0; i < rows.size(); i++) {
                Object[] r = (Object[]) rows.get(i);
                files.add(new Files.RemoteFile((String) r[0], (byte[]) r[1]));
            }
        } catch (SQLException e) {
            // no files
        }
        return files;
    }

    // ---- users, sessions and tokens

    String[] authIds() {
        return (String[]) this.auths.keySet().toArray(new String[this.auths.size()]);
    }

    String authName(String authId) throws SDKException {
        String name = (String) this.auths.get(authId);
        if (name == null) {
            throw new SDKException("The authentication type " + authId + " is not installed.");
        }
        return name;
    }

    synchronized Session logon(String user, String password, String system, String auth) throws SDKException {
        String sys = system == null ? "" : system.trim();
        if (sys.matches(".*:[0-9]+")) {
            sys = sys.substring(0, sys.lastIndexOf(':'));
        }
        if (!sys.equalsIgnoreCase(systemName())) {
            throw new SDKException(sys.length() == 0 ? "Enter the name of the system to log on to."
                : "The system " + sys + " could not be reached. Check the system name.");
        }
        String authId = auth == null || auth.length() == 0 ? "secEnterprise" : auth;
        String authName = authName(authId);
        try {
            List r = rows("SELECT ID, NAME, PASSWORD, AUTHS FROM STUB_USERS WHERE NAME=?", new Object[] {user});
            Object[] u = r.isEmpty() ? null : (Object[]) r.get(0);
            // An SSO ticket (secLDAP with no password) stands for an identity checked before it got here.
            if (u != null && (" " + u[3] + " ").indexOf(" " + authId + " ") >= 0
                && (u[2].equals(password) || ("secLDAP".equals(authId) && "".equals(password)))) {
                return new Session(this, ((Number) u[0]).intValue(), (String) u[1]);
            }
        } catch (SQLException e) {
            throw new SDKException("Logon failed: " + e.getMessage(), e);
        }
        throw new SDKException(authName + " authentication could not log you on. Check the user name and password.");
    }

    synchronized Session logonWithToken(String token) throws SDKException {
        long[] t = (long[]) this.tokens.get(token);
        if (t == null || (t[1] != 0 && t[1] < System.currentTimeMillis()) || t[2] == 0) {
            this.tokens.remove(token);
            throw new SDKException("The logon token is not valid or has expired.");
        }
        if (t[2] > 0) {
            t[2]--;
        }
        try {
            List r = rows("SELECT NAME FROM STUB_USERS WHERE ID=?", new Object[] {new Long(t[0])});
            if (r.isEmpty()) {
                throw new SDKException("The user of the logon token no longer exists.");
            }
            return new Session(this, (int) t[0], (String) ((Object[]) r.get(0))[0]);
        } catch (SQLException e) {
            throw new SDKException("Logon failed: " + e.getMessage(), e);
        }
    }

    /** validMinutes 0 or less: no time limit; maxUses below 0: any number of uses. */
    synchronized String createToken(int userId, int validMinutes, int maxUses) {
        byte[] b = new byte[16];
        this.random.nextBytes(b);
        StringBuffer token = new StringBuffer(systemName()).append('@');
        for (int i = 0; i < b.length; i++) {
            token.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
        }
        this.tokens.put(token.toString(), new long[] {userId,
            validMinutes > 0 ? System.currentTimeMillis() + validMinutes * 60000L : 0, maxUses});
        return token.toString();
    }

    synchronized void releaseToken(String token) {
        this.tokens.remove(token);
    }

    /** Days left; 0 = expired, -1 = never expires. */
    synchronized long passwordExpiry(int userId) {
        try {
            List r = rows("SELECT EXPIRY FROM STUB_USERS WHERE ID=?", new Object[] {new Integer(userId)});
            return r.isEmpty() ? 0L : ((Number) ((Object[]) r.get(0))[0]).longValue();
        } catch (SQLException e) {
            return 0L;
        }
    }

    /** A changed password is valid for 90 days, unless the user's passwords never expire. */
    synchronized void setPassword(int userId, String oldPassword, String newPassword) throws SDKException {
        if (newPassword == null || newPassword.length() == 0) {
            throw new SDKException("Enter a new password.");
        }
        try {
            if (exec("UPDATE STUB_USERS SET PASSWORD=?, EXPIRY=CASE WHEN EXPIRY<0 THEN EXPIRY ELSE 90 END"
                + " WHERE ID=? AND PASSWORD=?", new Object[] {newPassword, new Integer(userId), oldPassword}) == 0) {
                throw new SDKException("The old password is not correct.");
            }
        } catch (SQLException e) {
            throw new SDKException("The password could not be changed: " + e.getMessage(), e);
        }
    }

    // ---- writes

    /** The tree, after checking that the user may see every id (and the destination, if not null). */
    private Map checked(int[] ids, Integer dest, int userId, boolean changeable) throws SQLException, SDKException {
        Map tree = tree();
        boolean admin = isAdmin(userId);
        for (int i = 0; i < ids.length; i++) {
            Integer id = new Integer(ids[i]);
            if (!visible(tree, id, userId, admin)) {
                throw new SDKException("The object " + id + " was not found.");
            }
            if (changeable && WELL_KNOWN.contains(id)) {
                throw new SDKException("The system folder " + ((Object[]) tree.get(id))[1] + " cannot be changed.");
            }
            if (dest != null && (dest.equals(id) || ancestors(tree, dest.intValue()).contains(id))) {
                throw new SDKException("The folder " + ((Object[]) tree.get(id))[1] + " cannot go into itself.");
            }
        }
        if (dest != null && !(visible(tree, dest, userId, admin) && CONTAINERS.contains(((Object[]) tree.get(dest))[2]))) {
            throw new SDKException("The destination folder " + dest + " was not found.");
        }
        return tree;
    }

    private static void subtree(Map tree, Integer id, List into) {
        into.add(id);
        for (Iterator it = tree.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (id.equals(((Object[]) e.getValue())[0]) && !into.contains(e.getKey())) {
                subtree(tree, (Integer) e.getKey(), into);
            }
        }
    }

    private Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /** Deletes the objects with everything below them. */
    public synchronized void delete(int[] ids, int userId) throws SDKException {
        try {
            Map tree = checked(ids, null, userId, true);
            List all = new ArrayList();
            for (int i = 0; i < ids.length; i++) {
                subtree(tree, new Integer(ids[i]), all);
            }
            Object[] arr = new Object[] {all.toArray(new Integer[all.size()])};
            exec("DELETE FROM CI_INFOOBJECTS WHERE SI_ID = ANY(?)", arr);
            exec("DELETE FROM STUB_FILES WHERE OBJ_ID = ANY(?)", arr);
            exec("DELETE FROM STUB_ALERTS WHERE OBJ_ID = ANY(?)", arr);
            exec("DELETE FROM STUB_READ WHERE OBJ_ID = ANY(?)", arr);
            exec("DELETE FROM STUB_RELATIONS WHERE PARENT_ID = ANY(?) OR CHILD_ID = ANY(?)", new Object[] {arr[0], arr[0]});
            refresh();
        } catch (SQLException e) {
            throw new SDKException("The objects could not be deleted: " + e.getMessage(), e);
        }
    }

    public synchronized void move(int[] ids, int destId, int userId) throws SDKException {
        try {
            checked(ids, new Integer(destId), userId, true);
            for (int i = 0; i < ids.length; i++) {
                exec("UPDATE CI_INFOOBJECTS SET SI_PARENTID=?, SI_UPDATE_TS=? WHERE SI_ID=?",
                    new Object[] {new Integer(destId), now(), new Integer(ids[i])});
            }
            refresh();
        } catch (SQLException e) {
            throw new SDKException("The objects could not be moved: " + e.getMessage(), e);
        }
    }

    /** Copies the objects, with everything below them, into the destination; the user owns the copies. */
    public synchronized void copy(int[] ids, int destId, int userId) throws SDKException {
        try {
            Map tree = checked(ids, new Integer(destId), userId, false);
            for (int i = 0; i < ids.length; i++) {
                copyTree(tree, new Integer(ids[i]), destId, userId);
            }
            refresh();
        } catch (SQLException e) {
            throw new SDKException("The objects could not be copied: " + e.getMessage(), e);
        }
    }

    private void copyTree(Map tree, Integer id, int parent, int userId) throws SQLException {
        Integer copy = new Integer(++this.lastId);
        exec("INSERT INTO CI_INFOOBJECTS(SI_ID, SI_CUID, SI_PARENTID, SI_OWNERID, SI_UPDATE_TS, " + COPIED + ")"
            + " SELECT ?, ?, ?, ?, ?, " + COPIED + " FROM CI_INFOOBJECTS WHERE SI_ID=?",
            new Object[] {copy, "Cuid" + copy, new Integer(parent), new Integer(userId), now(), id});
        exec("INSERT INTO STUB_FILES SELECT ?, IDX, NAME, DATA FROM STUB_FILES WHERE OBJ_ID=?", new Object[] {copy, id});
        exec("INSERT INTO STUB_ALERTS SELECT ?, IDX, DEFINED, MESSAGE FROM STUB_ALERTS WHERE OBJ_ID=?", new Object[] {copy, id});
        exec("INSERT INTO STUB_RELATIONS SELECT SI_NAME, PARENT_ID, ? FROM STUB_RELATIONS WHERE CHILD_ID=?",
            new Object[] {copy, id});
        for (Iterator it = tree.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (id.equals(((Object[]) e.getValue())[0])) {
                copyTree(tree, (Integer) e.getKey(), copy.intValue(), userId);
            }
        }
    }

    /** Adds a CrystalEnterprise.Shortcut to each object (SI_TARGETID) in the destination. */
    public synchronized void shortcut(int[] ids, int destId, int userId) throws SDKException {
        try {
            Map tree = checked(ids, new Integer(destId), userId, false);
            for (int i = 0; i < ids.length; i++) {
                Integer id = new Integer(++this.lastId);
                exec("INSERT INTO CI_INFOOBJECTS(SI_ID, SI_CUID, SI_NAME, SI_TITLE, SI_PROGID, SI_PARENTID, SI_OWNERID,"
                    + " SI_UPDATE_TS, SI_TARGETID) VALUES(?, ?, ?, ?, 'CrystalEnterprise.Shortcut', ?, ?, ?, ?)",
                    new Object[] {id, "Cuid" + id, ((Object[]) tree.get(new Integer(ids[i])))[1],
                    ((Object[]) tree.get(new Integer(ids[i])))[1], new Integer(destId), new Integer(userId), now(),
                    new Integer(ids[i])});
            }
            refresh();
        } catch (SQLException e) {
            throw new SDKException("The shortcuts could not be created: " + e.getMessage(), e);
        }
    }

    /** Sets the schedule status to the given one on those of the objects that have status from. */
    public synchronized void setStatus(int[] ids, int from, int to, int userId) throws SDKException {
        try {
            checked(ids, null, userId, false);
            for (int i = 0; i < ids.length; i++) {
                exec("UPDATE CI_INFOOBJECTS SET SI_SCHEDULE_STATUS=? WHERE SI_ID=? AND SI_SCHEDULE_STATUS=?",
                    new Object[] {new Integer(to), new Integer(ids[i]), new Integer(from)});
            }
        } catch (SQLException e) {
            throw new SDKException("The schedule status could not be changed: " + e.getMessage(), e);
        }
    }

    /** Runs a report or program now: adds a successful instance below it, with its files. */
    public synchronized void runNow(int id, int userId) throws SDKException {
        try {
            Map tree = checked(new int[] {id}, null, userId, false);
            Object[] node = (Object[]) tree.get(new Integer(id));
            List r = rows("SELECT SI_INSTANCE FROM CI_INFOOBJECTS WHERE SI_ID=?", new Object[] {new Integer(id)});
            if (!SCHEDULABLE.contains(node[2]) || ((Number) ((Object[]) r.get(0))[0]).intValue() == 1) {
                throw new SDKException(node[1] + " cannot be scheduled.");
            }
            Integer inst = new Integer(++this.lastId);
            exec("INSERT INTO CI_INFOOBJECTS(SI_ID, SI_CUID, SI_NAME, SI_TITLE, SI_PROGID, SI_PARENTID, SI_OWNERID,"
                + " SI_INSTANCE, SI_UPDATE_TS, SI_SCHEDULE_STATUS, SI_TURNONTHUMBNAIL) SELECT ?, ?, SI_NAME, SI_TITLE,"
                + " SI_PROGID, SI_ID, ?, 1, ?, ?, SI_TURNONTHUMBNAIL FROM CI_INFOOBJECTS WHERE SI_ID=?",
                new Object[] {inst, "Cuid" + inst, new Integer(userId), now(), new Integer(InfoStore.STATUS_SUCCESS),
                new Integer(id)});
            exec("INSERT INTO STUB_FILES SELECT ?, IDX, NAME, DATA FROM STUB_FILES WHERE OBJ_ID=?",
                new Object[] {inst, new Integer(id)});
            refresh();
        } catch (SQLException e) {
            throw new SDKException("The object could not be scheduled: " + e.getMessage(), e);
        }
    }

    /** A new, not yet stored object of the kind, owned by the user. */
    synchronized Obj newObject(String progID, int userId) throws SDKException {
        if (progID == null || progID.length() == 0) {
            throw new SDKException("The kind of the new object is missing.");
        }
        Integer id = new Integer(++this.lastId);
        Bag bag = new Bag();
        bag.put("SI_ID", id);
        bag.put("SI_CUID", "Cuid" + id);
        bag.put("SI_PROGID", progID);
        bag.put("SI_OWNERID", new Integer(userId));
        bag.put("SI_INSTANCE", Boolean.FALSE);
        return new Obj(this, bag, new ArrayList(), false, true);
    }

    /**
     * Stores a new object, or the title, parent and read-flag changes of an existing one. The update time
     * changes unless only the read flag did.
     */
    synchronized void commit(Obj o, int userId) throws SDKException {
        String title = o.isNew() ? o.getTitle() : o.changedTitle();
        if ((o.isNew() || title != null) && (title == null || title.trim().length() == 0)) {
            throw new SDKException("The name cannot be empty.");
        }
        Integer id = new Integer(o.getID());
        try {
            Integer parent = o.isNew() ? new Integer(o.getParentID()) : o.changedParent();
            boolean changes = title != null || parent != null;
            if (o.isNew()) {
                checked(new int[0], parent, userId, false);
                exec("INSERT INTO CI_INFOOBJECTS(SI_ID, SI_CUID, SI_NAME, SI_TITLE, SI_PROGID, SI_PARENTID, SI_OWNERID,"
                    + " SI_UPDATE_TS) VALUES(?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {id, "Cuid" + id, title, title,
                    o.getProgID(), parent, new Integer(userId), now()});
            } else {
                checked(new int[] {id.intValue()}, parent, userId, changes);
                if (changes || o.changedRead() == null) {
                    exec("UPDATE CI_INFOOBJECTS SET SI_NAME=COALESCE(?, SI_NAME), SI_TITLE=COALESCE(?, SI_TITLE),"
                        + " SI_PARENTID=COALESCE(?, SI_PARENTID), SI_UPDATE_TS=? WHERE SI_ID=?",
                        new Object[] {title, title, parent, now(), id});
                }
            }
            if (o.changedRead() != null) {
                exec("DELETE FROM STUB_READ WHERE USER_ID=? AND OBJ_ID=?", new Object[] {new Integer(userId), id});
                if (o.changedRead().booleanValue()) {
                    exec("INSERT INTO STUB_READ VALUES(?, ?)", new Object[] {new Integer(userId), id});
                }
            }
            refresh();
            o.saved();
        } catch (SQLException e) {
            throw new SDKException("The object could not be saved: " + e.getMessage(), e);
        }
    }
}
