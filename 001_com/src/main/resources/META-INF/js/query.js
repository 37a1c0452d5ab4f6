/* The where clause of the query that filled a node's list (currentObject.query / peerQuery). */
function Query(where) {
    this.where = where;
}

Query.prototype.getWhereClause = function() {
    return this.where;
};

Query.prototype.toString = function() {
    return this.where;
};
