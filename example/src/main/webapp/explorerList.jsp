<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer: list view, no AJAX</title></head>
<body>
<f:view>
  <h:form id="f">
    <%-- every action is a form submission --%>
    <ure:repositoryExplorer id="explorer1" enterpriseSession="#{explorerBean.enterpriseSession}"
        toolbars="#{explorerBean.toolbars}" rootNodes="#{explorerBean.rootNodes}"
        listColumns="#{explorerBean.listColumnsWithCheckbox}" viewMode="#{explorerBean.listView}"
        ajaxMode="#{explorerBean.noAjax}" actionListeners="#{explorerBean.actionListeners}"
        itemsPerPage="5" showFooter="true" allowMultipleSelection="true" width="800" height="400"/>
    <p>Last event: <h:outputText id="lastEvent" value="#{explorerBean.lastEvent}"/></p>
  </h:form>
</f:view>
</body>
</html>
