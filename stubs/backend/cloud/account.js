// Local stand-in for the app's backend cloud code, written from the app's callers
// (data/remote/LoginRemoteDataSource.kt and the ui/profile and ui/settings screens):
// sign-up and password OTPs, password reset, the one-device login rule and noForceLogin.
const C = require('./common');
const { M, q, str } = C;

const OTP_TTL = 10 * 60 * 1000; // an OTP is good for 10 minutes
const RESET_TTL = 15 * 60 * 1000; // the sessionId from validateOtp is good for 15 minutes
const FORCE_TTL = 10 * 60 * 1000; // a refused login may be forced within 10 minutes
const EMAIL = /^[^\s@]+@[^\s@]+\.[^\s@]+$/;
const USER_ID = /^\S{1,50}$/;
const low = (e) => str(e).toLowerCase();

// Stores a random 6-digit OTP (class Otp) and "mails" it to run/mail.log. Older unused OTPs of
// the same email and purpose stop working.
async function sendOtp(fields, subject) {
  const email = low(fields.email);
  const old = await C.all(q('Otp').equalTo('email', email).equalTo('purpose', fields.purpose).equalTo('used', false));
  old.forEach((o) => o.set('used', true));
  await Parse.Object.saveAll(old, M);
  const code = C.otpCode();
  await new Parse.Object('Otp', { ...fields, email, code, used: false, verified: false, consumed: false, expiresAt: new Date(Date.now() + OTP_TTL) }).save(null, M);
  C.mail(email, subject, code);
}

// validateUser {username, email, name, lang} -> {code:Int, message}
// 2001 OTP sent; 202 user id taken; 203 email taken; 101 invalid user id or email.
Parse.Cloud.define('validateUser', async ({ params }) => {
  const username = str(params.username);
  const email = str(params.email);
  if (!USER_ID.test(username) || !EMAIL.test(email)) return { code: 101, message: 'Invalid user id or email' };
  if (await C.userByName(username)) return { code: 202, message: 'Account already exists' };
  if (await C.userByEmail(email)) return { code: 203, message: 'Email already exists' };
  await sendOtp({ purpose: 'signup', email, username, name: str(params.name), lang: str(params.lang) }, 'signup-otp');
  return { code: 2001, message: 'OTP sent' };
});

// getOtp {email, lang} (forgot password) -> {code}: 1003 OTP sent; 1001 user not found.
Parse.Cloud.define('getOtp', async ({ params }) => {
  const user = await C.userByEmail(params.email);
  if (!user) return { code: 1001, message: 'User not found' };
  await sendOtp({ purpose: 'reset', email: user.get('email'), user, lang: str(params.lang) }, 'password-reset-otp');
  return { code: 1003, message: 'OTP sent' };
});

// getChangeMailOtp {email} (logged in; the new address) -> {code}: 1003 OTP sent;
// 101 invalid email; 203 the address belongs to another user.
Parse.Cloud.define('getChangeMailOtp', async (req) => {
  const me = C.requireUser(req);
  const email = str(req.params.email);
  if (!EMAIL.test(email)) return { code: 101, message: 'Invalid email' };
  const owner = await C.userByEmail(email);
  if (owner && owner.id !== me.id) return { code: 203, message: 'Email already exists' };
  await sendOtp({ purpose: 'changeMail', email, user: me }, 'email-change-otp');
  return { code: 1003, message: 'OTP sent' };
});

// validateOtp {otp, email?} -> {code, message, sessionId?}: 2002 accepted; 1002 wrong or expired.
// Without email it checks a sign-up OTP; with email a password-reset OTP (answering a sessionId
// for setPassword) or, for the logged-in user, an email-change OTP.
Parse.Cloud.define('validateOtp', async (req) => {
  const { params } = req;
  const query = q('Otp').equalTo('code', str(params.otp)).equalTo('used', false).greaterThan('expiresAt', new Date());
  if (str(params.email)) query.equalTo('email', low(params.email)).containedIn('purpose', ['reset', 'changeMail']);
  else query.equalTo('purpose', 'signup');
  const otp = str(params.otp) ? await query.descending('createdAt').first(M) : undefined;
  const mine = otp && (otp.get('purpose') !== 'changeMail' || (req.user && otp.get('user').id === req.user.id));
  if (!mine) return { code: 1002, message: 'Invalid or expired OTP' };
  otp.set({ used: true, verified: true });
  const result = { code: 2002, message: 'OTP verified' };
  if (otp.get('purpose') === 'reset') {
    result.sessionId = C.token();
    otp.set({ sessionId: result.sessionId, sessionExpiresAt: new Date(Date.now() + RESET_TTL) });
  }
  await otp.save(null, M);
  return result;
});

// setPassword {password, sessionId} -> {code}: 2003 password set (the app then logs in with the
// email and the new password); 1004 unknown or expired sessionId; 1005 empty password.
Parse.Cloud.define('setPassword', async ({ params }) => {
  const otp = str(params.sessionId)
    ? await q('Otp').equalTo('sessionId', str(params.sessionId)).equalTo('purpose', 'reset')
      .equalTo('consumed', false).greaterThan('sessionExpiresAt', new Date()).first(M)
    : undefined;
  if (!otp) return { code: 1004, message: 'Session expired, request a new OTP' };
  if (!str(params.password)) return { code: 1005, message: 'Password required' };
  const user = await C.get('_User', otp.get('user').id);
  user.setPassword(String(params.password));
  await user.save(null, M);
  otp.set('consumed', true);
  await otp.save(null, M);
  return { code: 2003, message: 'Password updated' };
});

// Emails are kept in lower case, so logging in with the email as username (as the app does
// after a password reset) does not depend on how it was typed at sign-up.
Parse.Cloud.beforeSave(Parse.User, ({ object }) => {
  if (object.get('email')) object.set('email', low(object.get('email')));
});

// A new user: the default plan's contract, and emailVerified when a sign-up OTP for the email
// was verified (the sign-up flow is validateUser -> validateOtp -> ParseUser.signUp).
Parse.Cloud.afterSave(Parse.User, async ({ object, original }) => {
  if (original) return;
  await C.ensureContract(object);
  const verified = await q('Otp').equalTo('purpose', 'signup').equalTo('verified', true)
    .equalTo('email', low(object.get('email'))).first(M);
  if (verified && !object.get('emailVerified')) {
    object.set('emailVerified', true);
    await object.save(null, M);
  }
});

// One device at a time. A login while the user has a live session from another installation is
// refused with 141 (the app's force-login dialog). Logging in again within FORCE_TTL (the
// dialog's OK) ends the other sessions (they then get 209) and succeeds; noForceLogin (the
// dialog's Cancel) withdraws the request.
async function otherSessions(user, installationId) {
  const sessions = await C.all(q(Parse.Session).equalTo('user', user).greaterThan('expiresAt', new Date()));
  return sessions.filter((s) => (s.get('installationId') || '') !== (installationId || ''));
}

Parse.Cloud.beforeLogin(async ({ object: user, installationId }) => {
  const others = await otherSessions(user, installationId);
  if (!others.length) return;
  const pending = await q('ForceLogin').equalTo('user', user).greaterThan('createdAt', new Date(Date.now() - FORCE_TTL)).find(M);
  if (pending.length) {
    await Parse.Object.destroyAll([...others, ...pending], M);
    return;
  }
  await new Parse.Object('ForceLogin', { user, installationId: installationId || '' }).save(null, M);
  throw new Parse.Error(141, 'This user is logged in on another device');
});

// noForceLogin {username} (Retrofit POST, no session) -> {code, message}: 2000 request withdrawn;
// 1001 user not found.
Parse.Cloud.define('noForceLogin', async ({ params }) => {
  const user = (await C.userByName(params.username)) || (await C.userByEmail(params.username));
  if (!user) return { code: 1001, message: 'User not found' };
  await Parse.Object.destroyAll(await C.all(q('ForceLogin').equalTo('user', user)), M);
  return { code: 2000, message: 'Force login cancelled' };
});
