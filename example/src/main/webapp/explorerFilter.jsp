<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer: column filter</title></head>
<body>
<f:view>
  <h:form id="f">
    <%-- the Kind column has a filter; ?start=<id> opens there, ?noAjax=true makes every action a form submission --%>
    <ure:repositoryExplorer id="explorer1" enterpriseSession="#{explorerBean.enterpriseSession}"
        toolbars="#{explorerBean.toolbars}" rootNodes="#{explorerBean.rootNodes}"
        listColumns="#{explorerBean.listColumnsWithFilter}" folderTreeColumns="#{explorerBean.treeColumns}"
        categoryTreeColumns="#{explorerBean.treeColumns}" viewMode="#{explorerBean.treeListView}"
        ajaxMode="#{param.noAjax == 'true' ? explorerBean.noAjax : null}" startLocation="#{param.start}"
        actionListeners="#{explorerBean.actionListeners}" ajaxActionListeners="#{explorerBean.ajaxActionListeners}"
        itemsPerPage="20" showFooter="true" width="900" height="400"/>
    <%-- postbacks keep the mode --%>
    <input type="hidden" name="noAjax" value="<%= "true".equals(request.getParameter("noAjax")) ? "true" : "" %>"/>
    <p>Last event: <h:outputText id="lastEvent" value="#{explorerBean.lastEvent}"/></p>
  </h:form>
</f:view>
</body>
</html>
