// Stand-in for Epic Fight's AssetAccessor: a handle to a loaded asset.
package yesman.epicfight.api.asset;

public interface AssetAccessor<T> {
    T get();

    default boolean isPresent() {
        return this.get() != null;
    }
}
