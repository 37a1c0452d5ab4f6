/* The explorer's caching modes, as the server numbers them (addURE's cachingMode argument). */
var CachingMode = {
    None: 0,
    AllExceptCurrent: 1,
    All: 2
};
