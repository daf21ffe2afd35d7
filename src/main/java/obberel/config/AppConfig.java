package obberel.config;

public class AppConfig {
}
