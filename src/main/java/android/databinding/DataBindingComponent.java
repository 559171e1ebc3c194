package android.databinding;

/**
 * The component that DataBindingUtil passes to every binding. The app declares no instance binding
 * adapters, so the component has no members.
 */
public interface DataBindingComponent {
}
