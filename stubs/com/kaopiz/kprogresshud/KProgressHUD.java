// Stand-in for KProgressHUD (com.kaopiz.kprogresshud) written for this project: the library is not
// served by any registry, and the project only names the type (an unused field in BaseActivity).
package com.kaopiz.kprogresshud;

public class KProgressHUD {
}
