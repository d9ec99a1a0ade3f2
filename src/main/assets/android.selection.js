// The reader's page script: ReadFragment calls android.selection.*, and the answers go to the
// "Android" interface that it registers.
var android = window.android || {};

android.selection = {
    // The section's HTML: the page wraps it in <p>...</p><br/>, which is left out here.
    contentHtml: function () {
        var body = document.body.cloneNode(true);
        if (body.lastElementChild && body.lastElementChild.tagName === 'BR') {
            body.removeChild(body.lastElementChild);
        }
        if (body.children.length === 1 && body.firstElementChild.tagName === 'P') {
            return body.firstElementChild.innerHTML;
        }
        [body.firstElementChild, body.lastElementChild].forEach(function (p) {
            if (p && p.tagName === 'P' && p.innerHTML === '') {
                body.removeChild(p);
            }
        });
        return body.innerHTML.trim();
    },

    range: function () {
        var selection = window.getSelection();
        return selection.rangeCount > 0 && !selection.isCollapsed ? selection.getRangeAt(0) : null;
    },

    highlights: function (range) {
        return Array.prototype.filter.call(document.querySelectorAll('span.highlight'), function (span) {
            return range.intersectsNode(span);
        });
    },

    isHighlited: function () {
        var range = android.selection.range();
        Android.isHighlited(range && android.selection.highlights(range).length > 0 ? 'true' : 'false');
    },

    highlightSelectedText: function () {
        var range = android.selection.range();
        if (!range) {
            return;
        }
        var span = document.createElement('span');
        span.className = 'highlight';
        span.appendChild(range.extractContents());
        range.insertNode(span);
        Android.selectedHtml(android.selection.contentHtml());
    },

    removeHighlite: function () {
        var range = android.selection.range();
        if (!range) {
            return;
        }
        android.selection.highlights(range).forEach(function (span) {
            while (span.firstChild) {
                span.parentNode.insertBefore(span.firstChild, span);
            }
            span.parentNode.removeChild(span);
        });
        Android.selectedHtml(android.selection.contentHtml());
    },

    getFirtsWord: function () {
        Android.getFirtsWord(window.getSelection().toString().trim());
    },

    clearSelection: function () {
        window.getSelection().removeAllRanges();
    }
};
