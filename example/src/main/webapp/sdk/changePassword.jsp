<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/sdk" prefix="sdk" %>
<html>
<head><title>SDK: change password</title></head>
<body>
<f:view>
  <h:form id="f">
    <h:messages id="messages" globalOnly="true"/>
    <sdk:logon id="logon1" identity="#{identity}" logoffButton="#{linkLogoffButton}"/>
    <sdk:changePassword id="pwd1" identity="#{identity}" actionListener="#{eventLog.record}"/>
    <p>Events: <h:outputText id="events" value="#{eventLog.events}"/></p>
  </h:form>
</f:view>
</body>
</html>
