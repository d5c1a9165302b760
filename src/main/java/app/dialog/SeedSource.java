package app.dialog;

public interface SeedSource {
  Fuel getSeed();
}
