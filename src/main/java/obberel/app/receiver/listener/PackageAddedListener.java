package obberel.app.receiver.listener;

public interface PackageAddedListener {
}
