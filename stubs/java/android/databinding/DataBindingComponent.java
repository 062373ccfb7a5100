// Stand-in for the app's android.databinding.DataBindingComponent, which the data-binding compiler
// generates for every app (no build here runs that compiler). The app declares no instance binding
// adapters, so the component has no getters.
package android.databinding;

public interface DataBindingComponent {
}
