/* A plain doubly linked list; the explorer keeps its toolbar items in one (ure.actionList). */
function LinkedList() {
    this.head = null;
    this.tail = null;
    this.length = 0;
}

LinkedList.prototype.add = function(value) {
    var entry = {value: value, prev: this.tail, next: null};
    if (this.tail) { this.tail.next = entry; } else { this.head = entry; }
    this.tail = entry;
    this.length++;
    return value;
};

LinkedList.prototype.remove = function(value) {
    for (var e = this.head; e; e = e.next) {
        if (e.value === value) {
            if (e.prev) { e.prev.next = e.next; } else { this.head = e.next; }
            if (e.next) { e.next.prev = e.prev; } else { this.tail = e.prev; }
            this.length--;
            return true;
        }
    }
    return false;
};

LinkedList.prototype.get = function(index) {
    var e = this.head;
    for (var i = 0; e && i < index; i++) { e = e.next; }
    return e ? e.value : null;
};

LinkedList.prototype.size = function() { return this.length; };

LinkedList.prototype.clear = function() {
    this.head = this.tail = null;
    this.length = 0;
};

/* Calls fn(value, index) for each entry in order; a return of false stops the walk. */
LinkedList.prototype.each = function(fn) {
    var i = 0;
    for (var e = this.head; e; e = e.next) {
        if (fn(e.value, i++) === false) { return; }
    }
};

LinkedList.prototype.toArray = function() {
    var a = [];
    this.each(function(v) { a.push(v); });
    return a;
};
