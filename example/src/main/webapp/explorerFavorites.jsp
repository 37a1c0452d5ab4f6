<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer: my favorites</title></head>
<body>
<f:view>
  <h:form id="f">
    <%-- the user's favorites folder as the root; the list shows the kind icons in a column of their own --%>
    <ure:repositoryExplorer id="explorer1" enterpriseSession="#{explorerBean.enterpriseSession}"
        toolbars="#{explorerBean.toolbars}" rootNodes="#{explorerBean.favoritesRootNodes}"
        listColumns="#{explorerBean.listColumnsWithKindIcon}" folderTreeColumns="#{explorerBean.treeColumns}"
        viewMode="#{explorerBean.treeListView}" actionListeners="#{explorerBean.actionListeners}"
        startLocation="#{param.start}" itemsPerPage="5" showFooter="true" width="900" height="400"/>
    <p>Last event: <h:outputText id="lastEvent" value="#{explorerBean.lastEvent}"/></p>
  </h:form>
</f:view>
</body>
</html>
