<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<html>
<head><title>Enterprise JSF components</title></head>
<body>
<f:view>
  <h1><h:outputText value="Enterprise JSF components"/></h1>
  <ul id="pages">
    <li><a href="sdk/logon.faces">SDK: logon</a></li>
    <li><a href="sdk/changePassword.faces">SDK: change password</a></li>
    <li><a href="sdk/grid.faces">SDK: items grid</a></li>
    <li><a href="sdk/commands.faces">SDK: grid commands</a></li>
    <li><a href="sdk/path.faces">SDK: path</a></li>
    <li><a href="sdk/sso.faces">SDK: single sign-on (SMSESSION cookie)</a></li>
    <li><a href="explorer.faces">Repository Explorer (after logon)</a></li>
    <li><a href="explorerNoAjax.faces">Repository Explorer: no AJAX</a></li>
    <li><a href="explorerFavorites.faces">Repository Explorer: my favorites</a></li>
    <li><a href="explorerTree.faces">Repository Explorer: tree view</a></li>
    <li><a href="explorerList.faces">Repository Explorer: list view, no AJAX</a></li>
  </ul>
</f:view>
</body>
</html>
