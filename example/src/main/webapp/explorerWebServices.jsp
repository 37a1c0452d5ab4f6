<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/explorer" prefix="ure" %>
<% com.torvevia.jsf.sdk.model.Identity identity = (com.torvevia.jsf.sdk.model.Identity) session.getAttribute("identity");
   if (identity == null || !identity.isLoggedOn()) { response.sendRedirect("sdk/logon.faces"); return; } %>
<html>
<head><title>Repository Explorer: WebServices mode</title></head>
<body>
<f:view>
  <h:form id="f">
    <%-- no WebServices data source ships with the explorer: it reports that it cannot create one --%>
    <ure:repositoryExplorer id="explorer1" communicationMode="#{explorerBean.webServices}"
        enterpriseSession="#{explorerBean.enterpriseSession}" rootNodes="#{explorerBean.rootNodes}"/>
  </h:form>
</f:view>
</body>
</html>
