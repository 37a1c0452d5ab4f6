<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/sdk" prefix="sdk" %>
<html>
<body>
<f:view>
  <h:form id="f">
    <sdk:logon id="logon1"/>
  </h:form>
</f:view>
</body>
</html>
