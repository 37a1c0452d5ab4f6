<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer: tree view</title></head>
<body>
<f:view>
  <h:form id="f">
    <ure:repositoryExplorer id="explorer1" enterpriseSession="#{explorerBean.enterpriseSession}"
        toolbars="#{explorerBean.toolbars}" rootNodes="#{explorerBean.rootNodes}"
        folderTreeColumns="#{explorerBean.treeColumns}" categoryTreeColumns="#{explorerBean.treeColumns}"
        viewMode="#{explorerBean.treeView}" actionListeners="#{explorerBean.actionListeners}"
        allowMultipleSelection="true" showFooter="true" treeChildrenThreshold="20" showOnlyContainerKindsInTree="false" width="600" height="400"
        contextMenuEnabled="true"/>
    <p>Last event: <h:outputText id="lastEvent" value="#{explorerBean.lastEvent}"/></p>
  </h:form>
</f:view>
</body>
</html>
