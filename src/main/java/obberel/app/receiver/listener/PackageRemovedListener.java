package obberel.app.receiver.listener;

public interface PackageRemovedListener {
}
