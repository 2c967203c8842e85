/*
 * Callback contract with one method that receives each event as it occurs.
 */
package unnamed;

public interface EventListener {
    /**
     * 处理出现的事件
     * @param event 出现的事件
     */
    void onEvent(Event event);
}
