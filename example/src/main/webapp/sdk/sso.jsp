<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/sdk" prefix="sdk" %>
<html>
<head><title>SDK: single sign-on</title></head>
<body>
<f:view>
  <h:form id="f">
    <h:messages id="messages" globalOnly="true"/>
    <sdk:logon id="logon1" identity="#{ssoIdentity}"/>
    <sdk:itemsGrid id="grid1" itemSource="#{ssoItems}" showImages="1" showDrillUpLink="false">
      <sdk:itemsColumn id="name" headerText="Name" field="[SI_NAME]" hyperlink="true"/>
      <sdk:itemsColumn id="kind" headerText="Kind" field="[SI_PROGID]" hyperlink="false"/>
    </sdk:itemsGrid>
  </h:form>
</f:view>
</body>
</html>
