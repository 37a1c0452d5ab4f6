<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/sdk" prefix="sdk" %>
<html>
<head><title>SDK: path</title></head>
<body>
<f:view>
  <h:form id="f">
    <h:messages id="messages" globalOnly="true"/>
    <sdk:logon id="logon1" identity="#{identity}"/>
    <p><sdk:path id="crumbs" itemSource="#{items}" rootText="Top"/></p>
    <p><sdk:path id="drop" itemSource="#{items}" renderer="PathDropdownRenderer" rootText="Top"/></p>
    <sdk:itemsGrid id="grid3" itemSource="#{items}" showImages="0">
      <sdk:itemsColumn id="name" headerText="Name" field="[SI_NAME]" hyperlink="true"/>
    </sdk:itemsGrid>
  </h:form>
</f:view>
</body>
</html>
