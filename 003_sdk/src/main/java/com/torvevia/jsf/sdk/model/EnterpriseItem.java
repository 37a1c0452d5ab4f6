/*
 * Wraps one repository info object, found by numeric ID or CUID, behind a lazily refreshed cache
 * guarded by the contentUpdated flag. Changing the identity, item ID or field list clears that
 * flag. The next getInfoObject, schedule, commit, getReportSource or getPathToFolder call then
 * goes through updateContent, which reruns the query from buildQuery through the traversal logic.
 * Setting an identity also registers this item with an Identity instance and unregisters it from
 * the previous one. schedule and commit hand the cached collection in infoObjects to the
 * identity's info store.
 */
package com.torvevia.jsf.sdk.model;

import com.torvevia.jsf.sdk.utils.ConfigUtils;
import com.torvevia.jsf.sdk.utils.Utilities;
import com.dranetor.client.logic.ITraversalLogic;
import com.dranetor.client.logic.Query;
import com.dranetor.client.logic.TraversalLogic;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EnterpriseItem
  implements IEnterpriseItem
{
  static final String PSREPORTFACTORY = "PSReportFactory";
  static final String RASREPORTFACTORY = "RASReportFactory";
  String id = null;
  String itemID = null;
  String[] fields = null;
  IInfoObject infoObject = null;
  IInfoObjects infoObjects = null;
  private IIdentity identity = null;
  Object reportSource = null;
  Locale locale = null;
  private boolean contentUpdated = false;
  /**
   * Selects the report factory when no server type is passed: 0 is the RAS factory and 1, the
   * default, is the page server factory.
   */
  private int reportServerType = 1;
  
  public EnterpriseItem() {}
  
  /**
   * Both id and itemID start as the object's numeric ID, written as a decimal string.
   */
  public EnterpriseItem(IInfoObject newInfoObject)
  {
    this.infoObject = newInfoObject;
    this.itemID = Integer.toString(this.infoObject.getID());
    // No identity is set yet at construction, so the collection can only be built when one exists
    copyInfoObjectToCollection();
    this.id = this.itemID;
  }
  
  public void setID(String newId)
  {
    this.id = newId;
  }
  
  public String getID()
  {
    return this.id;
  }
  
  public String getItemID()
  {
    return this.itemID;
  }
  
  /**
   * An unchanged value, whether both null or equal strings, keeps the cache valid. Any real change
   * forces a requery on the next read.
   */
  public void setItemID(String itemID)
  {
    if ((this.itemID == null) && (itemID == null)) {
      return;
    }
    if ((this.itemID != null) && (this.itemID.equals(itemID))) {
      return;
    }
    this.itemID = itemID;
    
    setContentUpdated(false);
  }
  
  public String[] getFields()
  {
    return this.fields;
  }
  
  /**
   * Invalidates the cache on every call, even when the same array is passed again.
   */
  public void setFields(String[] newFields)
  {
    setContentUpdated(false);
    this.fields = newFields;
  }
  
  public Locale getLocale()
  {
    return this.locale;
  }
  
  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }
  
  public IIdentity getIdentity()
  {
    return this.identity;
  }
  
  /**
   * The check compares references, so an equal but distinct identity still counts as a change.
   * Registration moves from the old Identity to the new one before the cache is invalidated.
   */
  public void setIdentity(IIdentity newIdentity)
  {
    if (this.identity == newIdentity) {
      return;
    }
    if ((this.identity != null) && ((this.identity instanceof Identity))) {
      ((Identity)this.identity).addRemoveItemSource(this, false);
    }
    this.identity = newIdentity;
    if ((this.identity != null) && ((this.identity instanceof Identity))) {
      ((Identity)this.identity).addRemoveItemSource(this, true);
    }
    setContentUpdated(false);
  }
  
  public IInfoObject getInfoObject()
  {
    updateContent();
    return this.infoObject;
  }
  
  /**
   * A non-null object is taken as current, so the cache is marked fresh and no query replaces it.
   * A null object clears the ID, so the next refresh fails validation and empties the cache.
   */
  public void setInfoObject(IInfoObject object)
  {
    if (object != null)
    {
      this.itemID = Integer.toString(object.getID());
      
      this.infoObject = object;
      
      // Cleared first, so that without an identity, or after a failed copy, no collection for a
      // previous object is left behind.
      this.infoObjects = null;
      copyInfoObjectToCollection();
      
      setContentUpdated(true);
    }
    else
    {
      setItemID(null);
      
      this.infoObject = null;
      
      setContentUpdated(false);
    }
  }
  
  /**
   * Puts the info object into a new collection of its own when an identity is set; a store failure
   * leaves no collection. Without an identity the collection stays as it was.
   */
  private void copyInfoObjectToCollection()
  {
    if (this.identity != null)
    {
      try
      {
        this.infoObjects = this.identity.getInfoStore().newInfoObjectCollection();
        this.infoObjects.copy(this.infoObject, 0);
      }
      catch (SDKException e)
      {
        this.infoObjects = null;
      }
    }
  }
  
  /**
   * Returns silently without a logged-on identity, and in that case nothing is scheduled.
   */
  public void schedule()
    throws SDKException
  {
    if ((this.identity == null) || (!this.identity.isLoggedOn())) {
      return;
    }
    updateContent();
    
    this.identity.getInfoStore().schedule(this.infoObjects);
  }
  
  public void commit()
    throws SDKException
  {
    if ((this.identity == null) || (!this.identity.isLoggedOn())) {
      return;
    }
    updateContent();
    
    this.identity.getInfoStore().commit(this.infoObjects);
  }
  
  /**
   * Leaves infoObjects as it is, but the next refresh sees the null ID and clears it too.
   */
  public void clearPersistedState()
  {
    setItemID(null);
    this.infoObject = null;
    setContentUpdated(false);
  }
  
  /**
   * True means the next read will query the info store again.
   */
  public boolean getContentChanged()
  {
    return !isContentUpdated();
  }
  
  public Object getReportSource(int serverType)
    throws SDKException
  {
    updateContent();
    // Only objects with the report ProgID get a report source. Anything else, no object, or no
    // identity, yields null.
    if ((this.identity == null) || (this.infoObject == null) || (!this.infoObject.getProgID().equals("CrystalEnterprise.Report"))) {
      return null;
    }
    // 0 selects the RAS factory, anything else the page server factory
    String serverFactoryName = serverType == 0 ? "RASReportFactory" : "PSReportFactory";
    IReportSourceFactory factory = (IReportSourceFactory)this.identity.getEnterpriseSession().getService("", serverFactoryName);
    // Without an explicit locale, the locale comes from the context.
    if (this.locale == null) {
      return factory.openReportSource(this.infoObject, ConfigUtils.getLocaleFromContext());
    }
    return factory.openReportSource(this.infoObject, this.locale);
  }
  
  public Object getReportSource()
    throws SDKException
  {
    return getReportSource(this.reportServerType);
  }
  
  public int getReportServerType()
  {
    return this.reportServerType;
  }
  
  /**
   * Values other than 0 and 1 are ignored, and the current type is kept.
   */
  public void setReportServerType(int serverType)
  {
    if ((serverType == 0) || (serverType == 1)) {
      this.reportServerType = serverType;
    }
  }
  
  /**
   * The list starts with the item itself and climbs through its parents. For example, item 42
   * without SI_PATH under folder 10 with SI_PATH gives [42, 10]. An empty or failed lookup returns
   * the partial list.
   */
  public List getPathToFolder()
  {
    if ((this.identity == null) || (!this.identity.isLoggedOn()) || (!isItemIDValid())) {
      return null;
    }
    updateContent();
    
    ArrayList pathToFolder = new ArrayList();
    
    String currID = this.itemID;
    // Walk up the parent chain until the root, an object with SI_PATH, or a failed lookup
    while (!currID.equals("0"))
    {
      Query query = null;
      // A CUID is quoted as a string, while a numeric ID is compared unquoted.
      if (Utilities.IsUIDFormat(currID)) {
        query = new Query("SI_NAME,SI_PROGID,SI_PATH", "CI_INFOOBJECTS", "SI_CUID='" + currID + "'", null);
      } else {
        query = new Query("SI_NAME,SI_PROGID,SI_PATH", "CI_INFOOBJECTS", "SI_ID=" + currID, null);
      }
      try
      {
        ITraversalLogic traversal = TraversalLogic.getInstance();
        IInfoObjects objects = traversal.getInfoObjects(this.identity.getInfoStore(), query);
        if (objects.size() != 0)
        {
          IInfoObject object = (IInfoObject)objects.get(0);
          
          pathToFolder.add(object);
          
          IProperty propSI_PATH = object.properties().getProperty(CePropertyID.SI_PATH);
          if (propSI_PATH == null)
          {
            currID = Integer.toString(object.getParentID());
            continue;
          }
        }
      }
      catch (SDKException e) {}
      // Reached on an empty result, on an object carrying SI_PATH, or after an exception.
      break;
    }
    return pathToFolder;
  }
  
  /**
   * Returns false and empties both cached values when no query can run or it fails. In those cases
   * the flag stays clear, so the next read retries. A query with no results still counts as fresh,
   * with infoObject set to null.
   */
  private boolean queryAction()
  {
    if ((this.identity == null) || (!this.identity.isLoggedOn()) || (!isItemIDValid()))
    {
      this.infoObjects = null;
      
      this.infoObject = null;
      
      return false;
    }
    try
    {
      ITraversalLogic traversal = TraversalLogic.getInstance();
      
      Query query = buildQuery();
      
      this.infoObjects = traversal.getInfoObjects(this.identity.getInfoStore(), query);
      if (this.infoObjects.size() > 0) {
        // Only the first match is kept as the item, while the whole result stays in infoObjects
        // for schedule and commit.
        this.infoObject = ((IInfoObject)this.infoObjects.get(0));
      } else {
        this.infoObject = null;
      }
      setContentUpdated(true);
    }
    catch (SDKException e)
    {
      this.infoObjects = null;
      
      this.infoObject = null;
      
      return false;
    }
    return true;
  }
  
  private boolean isContentUpdated()
  {
    return this.contentUpdated;
  }
  
  private void setContentUpdated(boolean contentUpdated)
  {
    this.contentUpdated = contentUpdated;
  }
  
  /**
   * The result of queryAction is not checked. Callers see failure only as null cached values.
   */
  private void updateContent()
  {
    if (isContentUpdated()) {
      return;
    }
    queryAction();
  }
  
  /**
   * For example, fields {"SI_NAME","SI_ID"} with itemID "42" yield select "SI_NAME, SI_ID" and
   * where "SI_ID = 42". A null or empty ID leaves the where clause empty.
   */
  Query buildQuery()
    throws SDKException
  {
    String where = "";
    String select;
    if ((this.fields == null) || (this.fields.length == 0) || (Utilities.IsSelectAll(this.fields)))
    {
      select = "*";
    }
    else
    {
      select = this.fields[0];
      for (int i = 1; i < this.fields.length; i++) {
        select = select + ", " + this.fields[i];
      }
    }
    if ((this.itemID != null) && (this.itemID.length() > 0)) {
      if (Utilities.IsUIDFormat(this.itemID)) {
        where = "SI_CUID = '" + this.itemID + "'";
      } else {
        where = "SI_ID = " + this.itemID;
      }
    }
    return new Query(select, "CI_INFOOBJECTS", where, null);
  }
  
  /**
   * An ID is valid if it has UID format or parses as an int. "abc" and "99999999999", which
   * overflows int, are both rejected.
   */
  private boolean isItemIDValid()
  {
    boolean valid = false;
    if ((this.itemID == null) || (this.itemID.length() == 0))
    {
      valid = false;
    }
    else if (Utilities.IsUIDFormat(this.itemID))
    {
      valid = true;
    }
    else
    {
      try
      {
        Integer.parseInt(this.itemID);
        valid = true;
      }
      catch (NumberFormatException e)
      {
        valid = false;
      }
    }
    return valid;
  }
}
