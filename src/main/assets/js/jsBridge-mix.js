// The page half of the native bridge. Calls are queued and announced by loading
// migamecenter://dispatch_message/ in a hidden iframe; native then runs JsBridge._fetchQueue(),
// which hands the queue over as migamecenter://private/setresult/SCENE_FETCHQUEUE&<base64 of the
// UTF-8 JSON array>. Native answers with JsBridge._handleMessageFromClient('<base64 JSON>').
(function (window) {
    if (window.JsBridge && window.JsBridge._ready) {
        return;
    }
    var PING_URL = "migamecenter://dispatch_message/";
    var FETCH_PREFIX = "migamecenter://private/setresult/SCENE_FETCHQUEUE&";
    var queue = [];
    var callbacks = {};
    var listeners = {};
    var nextId = 1;
    var frame = null;

    function encode(text) {
        return window.btoa(unescape(encodeURIComponent(text)));
    }

    function decode(text) {
        return decodeURIComponent(escape(window.atob(text)));
    }

    function navigate(url) {
        if (!frame) {
            frame = document.createElement("iframe");
            frame.style.display = "none";
            document.documentElement.appendChild(frame);
        }
        frame.src = url;
    }

    function send(message) {
        queue.push(message);
        navigate(PING_URL);
    }

    var JsBridge = {
        _ready: true,
        version: null,

        _init: function (config) {
            JsBridge.version = config && config.version;
            var ev = document.createEvent("Events");
            ev.initEvent("JsBridgeReady", false, false);
            document.dispatchEvent(ev);
        },

        // call(func, params, callback): the callback gets the reply's __params.
        call: function (func, params, callback) {
            var message = {__msg_type: "call", func: func, params: params || {}};
            if (typeof callback === "function") {
                var id = "cb_" + (nextId++) + "_" + new Date().getTime();
                callbacks[id] = callback;
                message.__callback_id = id;
            }
            send(message);
        },

        // event(func, params, eventId): a call whose answers arrive as events under eventId.
        event: function (func, params, eventId) {
            send({__msg_type: "event", func: func, params: params || {}, __event_id: eventId});
        },

        // on("sys:back", fn) and the other sys:* events (pause, resume, abort, refresh, visitor).
        on: function (eventId, handler) {
            (listeners[eventId] = listeners[eventId] || []).push(handler);
        },

        _fetchQueue: function () {
            var batch = JSON.stringify(queue);
            queue = [];
            navigate(FETCH_PREFIX + encode(batch));
        },

        _handleMessageFromClient: function (encoded) {
            var message = JSON.parse(decode(encoded));
            var params = message.__params;
            if (typeof params === "string") {
                try {
                    params = JSON.parse(params);
                } catch (e) {
                    // keep the plain string
                }
            }
            var id = message.__msg_type === "event" ? message.__event_id : message.__callback_id;
            var callback = message.__msg_type === "callback" ? callbacks[id] : null;
            if (callback) {
                delete callbacks[id];
                callback(params);
                return;
            }
            // Events, and answers to calls sent with event(), go to the listeners of their id.
            var list = (listeners[id] || []).slice();
            for (var i = 0; i < list.length; i++) {
                list[i](params);
            }
        }
    };

    window.JsBridge = JsBridge;
})(window);
