/* Texts shown by the explorer's client script, English. */
var ureStrings = {
    loading: "Loading...",
    pageOf: "of",
    ok: "OK",
    cancel: "Cancel",
    renameTitle: "Rename",
    renamePrompt: "Enter the new name:",
    createFolderTitle: "New Folder",
    createFolderPrompt: "Enter the name of the new folder:",
    createCategoryTitle: "New Category",
    createCategoryPrompt: "Enter the name of the new category:",
    deleteConfirm: "Delete the selected objects?",
    requestFailed: "The server could not complete the request: {0}",
    filterSortAscending: "Sort Ascending",
    filterSortDescending: "Sort Descending",
    filterAll: "(All)",
    filterApply: "Apply",
    pasteNothing: "Nothing has been cut or copied."
};
