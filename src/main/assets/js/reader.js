// Functions the readers call in a chapter page.

// The body class groups of the vertical reader, as BookPref.getClasses() names them:
// font size, reader colour, font and line space. A new class replaces the one of its group.
var readerGroups = [
    /^TextSize/,
    /^(cream|black|grey)$/,
    /^(None|Vazir|Nazanin|DroidKufi)$/,
    /^LineSpace/
];

function applyReaderClass(name) {
    var body = document.body;
    for (var i = 0; i < readerGroups.length; i++) {
        if (readerGroups[i].test(name)) {
            var classes = body.className.split(' ');
            for (var j = 0; j < classes.length; j++) {
                if (readerGroups[i].test(classes[j])) {
                    body.classList.remove(classes[j]);
                }
            }
        }
    }
    body.classList.add(name);
}

function setFontSize(name) {
    applyReaderClass(name);
}

function changeReaderColor(name) {
    applyReaderClass(name);
}

function changeTypeFace(name) {
    applyReaderClass(name);
}

function setLineHeight(name) {
    applyReaderClass(name);
}

// 'search_3' scrolls to the third hit of the page, the span.search_highlight of that id.
function scrollToSearchResult(id) {
    var hit = document.getElementById(id);
    if (hit) {
        hit.scrollIntoView();
    }
}

function navigateToHashTag(id) {
    var target = document.getElementById(id) || document.getElementsByName(id)[0];
    if (target) {
        target.scrollIntoView();
    }
}

// Themes of the legacy reader; their colours are in Style0001.css.
function setReaderTheme(name) {
    document.body.classList.remove('theme_2', 'theme_3', 'theme_4');
    if (name) {
        document.body.classList.add(name);
    }
}

function jsThemeOriginal() {
    setReaderTheme(null);
}

function jsTheme_2() {
    setReaderTheme('theme_2');
}

function jsTheme_3() {
    setReaderTheme('theme_3');
}

function jsTheme_4() {
    setReaderTheme('theme_4');
}
