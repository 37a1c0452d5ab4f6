<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/sdk" prefix="sdk" %>
<html>
<head><title>SDK: items grid</title></head>
<body>
<f:view>
  <h:form id="f">
    <h:messages id="messages" globalOnly="true"/>
    <sdk:logon id="logon1" identity="#{identity}"/>
    <sdk:itemsGrid id="grid1" itemSource="#{items}" showImages="1" allowSorting="true" allowDrillDown="true"
        showDrillUpLink="true" cellPadding="2" alerts="#{gridAlerts}" pagerStyle="#{gridPager}" actionListener="#{eventLog.record}" action="#{eventLog.action}">
      <sdk:itemsColumn id="name" headerText="Name" field="[SI_NAME]" hyperlink="true"/>
      <sdk:itemsColumn id="kind" headerText="Kind" field="[SI_PROGID]" hyperlink="false"/>
    </sdk:itemsGrid>
    <p>Events: <h:outputText id="events" value="#{eventLog.events}"/></p>
  </h:form>
</f:view>
</body>
</html>
