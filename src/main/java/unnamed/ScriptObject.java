/*
 * Defines the key-value access a script object offers, plus a shared helper for method calls on
 * it. callFunction looks the name up on the object first, so an own property wins over the
 * built-in hasOwnProperty. keyIterator wraps a map's key set iterator in a KeyIterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface ScriptObject {

    ScriptValue get(String key);

    void set(String key, ScriptValue entry);

    boolean has(String key);

    static ScriptValue callFunction(ScriptObject obj, ScriptValue functionName, ScriptExecutor gtmScriptExecutor, List<ScriptValue> arguments) {
        if (obj.has(functionName.asString())) {
            ScriptValue value = obj.get(functionName.asString());
            if (value instanceof ScriptFunction) {
                return ((ScriptFunction) value).call(gtmScriptExecutor, arguments);
            } else {
                throw new IllegalArgumentException(
                        String.format("%s is not a function", functionName.asString()));
            }
        } else if ("hasOwnProperty".equals(functionName.asString())) {
            ScriptArgs.checkArgCount("hasOwnProperty", 1, arguments);
            return (obj.has(gtmScriptExecutor.evaluate((ScriptValue) arguments.get(0)).asString())) ? ScriptValue.TRUE : ScriptValue.FALSE;
        } else {
            throw new IllegalArgumentException(
                    String.format("Object has no function %s", functionName.asString()));
        }
    }

    static Iterator<String> keyIterator(Map map) {
        Iterator iterator = map.keySet().iterator();
        return new KeyIterator(iterator);
    }
}
