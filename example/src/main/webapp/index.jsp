<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<html>
<head><title>Enterprise JSF components</title></head>
<body>
<f:view>
  <h1><h:outputText value="Enterprise JSF components"/></h1>
  <ul id="pages">
  </ul>
</f:view>
</body>
</html>
