package com.appbrain.ads;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.appbrain.util.PackageUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A helper class to check if an app is installed. Depending on the flag this is checked per app,
 * or using {@link PackageUtil#listInstalledPackages(Context, long)}.
 */
final class InstalledAppChecker {

  final boolean useInstallCheck;
  final Context context;
  Set<String> installedPackages;

  InstalledAppChecker(Context context) {
    this.context = context;
    // The default 1 checks each app on its own. Any other value uses a single installed-package
    // list instead.
    this.useInstallCheck = RemoteConfig.getInstance().getValue("instpa", 1) == 1;
  }

  /**
   * Checks if an app is installed.
   */
  boolean isInstalled(String packageName) {
    boolean isInstalled;
    if (useInstallCheck) {
      isInstalled = PackageUtil.isInstalled(context, packageName);
    } else {
      // The list is fetched only once per checker and then reused, so later lookups reflect the
      // state at the first call.
      if (installedPackages == null) {
        List<PackageInfo> packages =
            PackageUtil.listInstalledPackages(context, 10000L);
        this.installedPackages = new HashSet<String>(packages.size());
        for (PackageInfo packageInfo : packages) {
          this.installedPackages.add(packageInfo.packageName);
        }
      }
      isInstalled = this.installedPackages.contains(packageName);
    }
    return isInstalled;
  }

}
