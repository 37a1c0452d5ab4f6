<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<%-- The explorer reads its enterprise session once, when it is created: log on first. --%>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer</title></head>
<body>
<f:view>
  <h:form id="f">
    <%-- ?start=<id or CUID> opens there, ?select=<id>,<id> selects those nodes --%>
    <ure:repositoryExplorer id="explorer1" enterpriseSession="#{explorerBean.enterpriseSession}"
        toolbars="#{explorerBean.toolbars}" rootNodes="#{explorerBean.rootNodes}"
        listColumns="#{explorerBean.listColumns}" folderTreeColumns="#{explorerBean.treeColumns}"
        categoryTreeColumns="#{explorerBean.treeColumns}" viewMode="#{explorerBean.treeListView}"
        actionListeners="#{explorerBean.actionListeners}" startLocation="#{param.start}"
        preSelectedNodes="#{explorerBean.preSelectedNodes}" useViewState="true" itemsPerPage="5"
        allowMultipleSelection="true" retainSelection="true" contextMenuEnabled="true"
        width="900" height="400"/>
    <p>Last event: <h:outputText id="lastEvent" value="#{explorerBean.lastEvent}"/></p>
  </h:form>
</f:view>
</body>
</html>
