// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.json;

import java.io.Serializable;

import utils.kkutils.JsonTool;

/**
 * Base of the objects read from the server's JSON. Serializable, since they travel in Bundles;
 * toString() is their JSON, so "" + data can be read back with JsonTool.toJava.
 */
public class JsonDataParent implements Serializable {
    @Override
    public String toString() {
        return JsonTool.toJsonStr(this);
    }
}
