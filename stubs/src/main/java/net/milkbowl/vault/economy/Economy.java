// Stand-in for the Vault API, which no registry here serves: only the members this project calls.
package net.milkbowl.vault.economy;

public interface Economy {
}
