<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer: client actions</title>
<script type="text/javascript">
// the data source's client actions and the columns' onAction functions land here (the page would open their URL)
var exampleCalls = [];
function exampleOnCaf(url, actionId, objectIds, containerId, type, actionSet, extra) {
    exampleCalls.push(type + " " + objectIds + " " + containerId + " " + url);
}
function exampleOnAction(callBack) {
    exampleCalls.push("onAction " + callBack.getNode().title + " " + callBack.getSelection().length);
}
</script>
</head>
<body>
<f:view>
  <h:form id="f">
    <%-- ?start=<id> opens there; ?dbl=true runs the row's action on a double-click (one action column) --%>
    <ure:repositoryExplorer id="explorer1" enterpriseSession="#{explorerBean.enterpriseSession}"
        toolbars="#{explorerBean.toolbars}" rootNodes="#{explorerBean.rootNodes}"
        listColumns="#{explorerBean.actionColumns}" folderTreeColumns="#{explorerBean.treeColumns}"
        categoryTreeColumns="#{explorerBean.treeColumns}" viewMode="#{explorerBean.treeListView}"
        ajaxMode="#{explorerBean.noAjax}" actionListeners="#{explorerBean.actionListeners}"
        startLocation="#{param.start}" invokeActionOnRowDoubleClick="#{explorerBean.rowDoubleClick}" onCafInvocation="exampleOnCaf"
        itemsPerPage="5" allowMultipleSelection="true" width="900" height="400"/>
    <p>Last event: <h:outputText id="lastEvent" value="#{explorerBean.lastEvent}"/></p>
  </h:form>
</f:view>
</body>
</html>
