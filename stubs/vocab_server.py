#!/usr/bin/env python3
"""Stand-in for the LockVocab vocab server and its update file (not the real service).

Serves, from the files beside it:
  GET /v1/words?levels=B1,B2&limit=20&cursor=0  -> {"words": [...], "nextCursor": n | null, "serverTime": "..."}
  GET /v1/meta                                   -> {"countsByLevel": {"A1": n, ...}} (active words only)
  GET /version.json                              -> version.json (the app's update file)
Usage: python3 stubs/vocab_server.py PORT   (listens on 127.0.0.1)
"""
import json
import sys
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlparse

HERE = Path(__file__).resolve().parent


def load_words():
    return json.loads((HERE / "words.json").read_text(encoding="utf-8"))["words"]


def words_page(query):
    levels = {c.strip().upper() for c in query.get("levels", [""])[0].split(",") if c.strip()}
    limit = max(1, int(query.get("limit", ["20"])[0]))
    cursor = max(0, int(query.get("cursor", ["0"])[0]))
    matching = [w for w in load_words() if not levels or w["difficulty"] in levels]
    page = matching[cursor:cursor + limit]
    next_cursor = cursor + limit if cursor + limit < len(matching) else None
    server_time = datetime.now(timezone.utc).isoformat(timespec="seconds")
    return {"words": page, "nextCursor": next_cursor, "serverTime": server_time}


def meta():
    counts = {}
    for w in load_words():
        if w.get("isActive", True):
            counts[w["difficulty"]] = counts.get(w["difficulty"], 0) + 1
    return {"countsByLevel": counts}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        try:
            if url.path == "/v1/words":
                body = words_page(parse_qs(url.query))
            elif url.path == "/v1/meta":
                body = meta()
            elif url.path == "/version.json":
                body = json.loads((HERE / "version.json").read_text(encoding="utf-8"))
            else:
                self.send_error(404)
                return
        except ValueError:
            self.send_error(400, "limit and cursor must be numbers")
            return
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8787
    print(f"vocab stand-in on http://127.0.0.1:{port}/v1/words", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
