<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<%-- The explorer reads its enterprise session once, when it is created: log on first. --%>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer</title>
<script type="text/javascript">
// the explorer's selection hooks: onSelect(ure, selectedItems), onSelectValidation(ure, item, selected) -> false refuses
var exampleSelections = 0;
var exampleRefuse = null;
function exampleOnSelect(ure, items) { exampleSelections++; }
function exampleOnSelectValidation(ure, item, selected) { return !(selected && item.title == exampleRefuse); }
// the search menu's GEN.SEARCH client actions: onAdvancedSearch(ure, action); a value other than undefined means handled
var exampleAdvancedSearch = null;
function exampleOnAdvancedSearch(ure, action) { exampleAdvancedSearch = action; return true; }
// the data source's client actions land here (the page would open their URL)
var exampleCalls = [];
function exampleOnCaf(url, actionId, objectIds, containerId, type, actionSet, extra) {
    exampleCalls.push(type + " " + objectIds + " " + containerId + " " + url);
}
</script>
</head>
<body>
<f:view>
  <h:form id="f">
    <%-- ?start=<id or CUID> opens there, ?select=<id>,<id> selects those nodes; with useViewState and a
         fixed uniqueId the explorer comes back as it was left on the next request --%>
    <ure:repositoryExplorer id="explorer1" enterpriseSession="#{explorerBean.enterpriseSession}"
        toolbars="#{explorerBean.toolbars}" rootNodes="#{explorerBean.rootNodes}"
        listColumns="#{explorerBean.listColumns}" folderTreeColumns="#{explorerBean.treeColumns}"
        categoryTreeColumns="#{explorerBean.treeColumns}" viewMode="#{explorerBean.treeListView}"
        actionListeners="#{explorerBean.actionListeners}" ajaxActionListeners="#{explorerBean.ajaxActionListeners}"
        postActionListeners="#{explorerBean.postActionListeners}"
        onSelect="exampleOnSelect" onSelectValidation="exampleOnSelectValidation" startLocation="#{param.start}" onCafInvocation="exampleOnCaf"
        preSelectedNodes="#{explorerBean.preSelectedNodes}" useViewState="true" uniqueId="main" itemsPerPage="5" showFooter="true"
        allowMultipleSelection="true" retainSelection="true" contextMenuEnabled="true"
        width="900" height="400"/>
    <p>Last event: <h:outputText id="lastEvent" value="#{explorerBean.lastEvent}"/></p>
    <p>Events: <h:outputText id="events" value="#{explorerBean.events}"/></p>
  </h:form>
</f:view>
</body>
</html>
