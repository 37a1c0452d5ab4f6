<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.torvevia.com/jsf/sdk" prefix="sdk" %>
<html>
<head><title>SDK: grid commands</title></head>
<body>
<f:view>
  <h:form id="f">
    <h:messages id="messages" globalOnly="true"/>
    <sdk:logon id="logon1" identity="#{identity}"/>
    <sdk:itemsGrid id="grid2" itemSource="#{commandItems}" showImages="0">
      <sdk:itemsColumn id="id" headerText="Id" field="[SI_ID]" hyperlink="false"/>
      <sdk:itemsColumn id="name" headerText="Name" field="[SI_NAME]" hyperlink="true"/>
      <sdk:itemsColumn id="kind" headerText="Kind" field="[SI_PROGID]" hyperlink="false"/>
      <sdk:itemsColumn id="status" headerText="Status" field="[SI_SCHEDULE_STATUS]" hyperlink="false"/>
    </sdk:itemsGrid>
    <h2>Favorites</h2>
    <sdk:itemsGrid id="favorites" itemSource="#{favoriteItems}" showImages="0" showDrillUpLink="false">
      <sdk:itemsColumn id="favId" headerText="Id" field="[SI_ID]" hyperlink="false"/>
      <sdk:itemsColumn id="favName" headerText="Name" field="[SI_NAME]" hyperlink="false"/>
      <sdk:itemsColumn id="favKind" headerText="Kind" field="[SI_PROGID]" hyperlink="false"/>
    </sdk:itemsGrid>
    <f:verbatim>
    <p>Item ids: <input type="text" name="grid2_objIds" id="objIds"/>
       Target folder id: <input type="text" name="dest_targetId" id="targetId"/></p>
    <p>
      <input type="button" id="delete" value="Delete" onclick="grid2DoAction('delete', '', 'delete')"/>
      <input type="button" id="pause" value="Pause" onclick="grid2DoAction('pause', '', 'pause')"/>
      <input type="button" id="resume" value="Resume" onclick="grid2DoAction('resume', '', 'resume')"/>
      <input type="button" id="subscribe" value="Subscribe" onclick="grid2DoAction('subscribe', '', 'subscribe')"/>
      <input type="button" id="copy" value="Copy" onclick="grid2DoAction('copy', 'dest', 'copy')"/>
      <input type="button" id="move" value="Move" onclick="grid2DoAction('move', 'dest', 'move')"/>
      <input type="button" id="shortcut" value="Shortcut" onclick="grid2DoAction('shortcut', 'dest', 'shortcut')"/>
    </p>
    </f:verbatim>
  </h:form>
</f:view>
</body>
</html>
