// Stand-in for LiteHttp's JsonBody (replacement for the com.litesuits.http library): a JSON text sent as UTF-8.
package com.litesuits.http.request.content;

public class JsonBody extends HttpBody {
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    @Override
    public String getContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBytes() {
        return json.getBytes(UTF_8);
    }
}
