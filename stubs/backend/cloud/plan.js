// Local stand-in for the app's backend cloud code, written from the app's callers
// (data/remote/SettingRemoteDataSource.kt, data/remote/PlanRemoteDataSource.kt, ui/fragment/HomeFragment).
// Plan, contract and server time. It is also the licence check: every licence key is refused.
const C = require('./common');

// userSetting {email} -> {contract:<Contract with subscription.plan>, userGroupCount, daysLeft:Int}
Parse.Cloud.define('userSetting', async (req) => C.contractInfo(C.requireUser(req)));

// getServerTime {} -> {date:"yyyy-MM-dd'T'HH:mm:ss"} (UTC)
Parse.Cloud.define('getServerTime', async () => ({ date: C.utc(new Date()) }));

// activateDefaultPlan {} (the expiry dialog's "No") -> as userSetting plus {plan}. The user stays
// on (or gets) the default plan's contract; its expiry date is not moved.
Parse.Cloud.define('activateDefaultPlan', async (req) => {
  const info = await C.contractInfo(C.requireUser(req));
  return { ...info, plan: C.planOf(info.contract) };
});

// validateQRcode {licenseKey} -> {code, subscriptionMode, message}. 2032 would mean valid; this
// stand-in has no licence server, so every key gets 1032.
Parse.Cloud.define('validateQRcode', async (req) => {
  C.requireUser(req);
  return { code: 1032, subscriptionMode: '', message: 'Invalid licence key' };
});

// activatePlan {licenseKey} -> {code, message, contract}. 2033 would mean activated; every key
// gets 1033 here.
Parse.Cloud.define('activatePlan', async (req) => {
  C.requireUser(req);
  return { code: 1033, message: 'This licence key cannot be activated' };
});
