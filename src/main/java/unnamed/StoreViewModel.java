/*
 * Passes StoreState.getDefaultInstance() to the ViewModelBase constructor and adds nothing else.
 */
package unnamed;

public final class StoreViewModel extends ViewModelBase implements StoreOwner {
  public StoreViewModel(StoreViewModelMarker marker) {
    super(StoreState.getDefaultInstance());
  }
}
