/* The explorer's caching modes, as the server numbers them (addURE's cachingMode argument). */
var CachingMode = {
    None: 0,
    AllExceptCurrent: 1,
    All: 2,

    /* True when nodes other than the current one are served from the server's cache. */
    isCaching: function(mode) {
        return mode == CachingMode.AllExceptCurrent || mode == CachingMode.All;
    }
};
