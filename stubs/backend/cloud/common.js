// Local stand-in for the app's backend cloud code, written from the app's callers
// (co.jp.quarorix.idas). Shared helpers: queries, sessions, groups, roles, contracts and the mail log.
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const M = { useMasterKey: true };
const RUN_DIR = process.env.RUN_DIR || path.join(__dirname, '..', 'run');
const MAIL_LOG = path.join(RUN_DIR, 'mail.log');
const DAY = 24 * 60 * 60 * 1000;

const q = (cls) => new Parse.Query(cls);
const ptr = (cls, id) => Parse.Object.extend(cls).createWithoutData(id);
const fail = (code, message) => { throw new Parse.Error(code, message); };
const str = (v) => (v === undefined || v === null ? '' : String(v)).trim();
const num = (v) => (v === undefined || v === null || v === '' || isNaN(Number(v)) ? undefined : Number(v));
const int = (v) => (num(v) === undefined ? undefined : Math.round(Number(v)));
const utc = (d) => d.toISOString().slice(0, 19); // "yyyy-MM-dd'T'HH:mm:ss" in UTC, as the app parses it
const parseUtc = (s) => { const d = new Date(/Z$|[+-]\d\d:?\d\d$/.test(s) ? s : `${s}Z`); return isNaN(d) ? undefined : d; };
const day = (s) => (/^\d{4}-\d{2}-\d{2}/.test(str(s)) ? new Date(`${str(s).slice(0, 10)}T00:00:00Z`) : undefined);
const escapeRe = (s) => s.replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
const ci = (s) => new RegExp(`^${escapeRe(str(s))}$`, 'i');
const contains = (hay, needle) => !needle || str(hay).toLowerCase().includes(str(needle).toLowerCase());
const token = () => crypto.randomBytes(24).toString('hex');
const otpCode = () => String(crypto.randomInt(0, 1000000)).padStart(6, '0');
// Sets a field, or removes it when the value is empty (only if present: PostgreSQL refuses to
// delete a column it never had).
const setOrUnset = (obj, key, v) => (v === undefined || v === null || v === ''
  ? obj.has(key) && obj.unset(key) : obj.set(key, v));
const nameOf = (u) => (u && (u.get('displayName') || u.get('username'))) || '';

// Paging as the app sends it: page (0-based) and pageSize.
function paging(params, defSize) {
  const size = Math.max(1, int(params.pageSize) || defSize);
  const page = Math.max(0, int(params.page) || 0);
  return { size, skip: page * size, slice: (list) => list.slice(page * size, page * size + size) };
}

function requireUser(req) {
  if (!req.user) fail(Parse.Error.INVALID_SESSION_TOKEN, 'Invalid session token');
  return req.user;
}

async function get(cls, id, include = []) {
  if (!id || typeof id !== 'string') return undefined;
  const query = q(cls);
  include.forEach((i) => query.include(i));
  return query.get(id, M).catch(() => undefined);
}

async function all(query) { // every row (the app's tables are small)
  return query.limit(10000).find(M);
}

// "Mails" an OTP: one line per mail in run/mail.log, e.g.
// 2024-01-01T00:00:00.000Z to=user@example.com subject=signup-otp otp=123456
function mail(to, subject, otp) {
  fs.mkdirSync(RUN_DIR, { recursive: true });
  fs.appendFileSync(MAIL_LOG, `${new Date().toISOString()} to=${to} subject=${subject} otp=${otp}\n`);
}

// ---- reference data ------------------------------------------------------------------------
let rolesCache;
async function roles() { // name -> GroupRole
  if (!rolesCache) {
    const list = await all(q('GroupRole'));
    if (list.length) rolesCache = Object.fromEntries(list.map((r) => [r.get('name'), r]));
  }
  return rolesCache || {};
}
const SUPER = 'Super User';
const GENERAL = 'General User';
const NOT_USER = 'Not User';

async function userByEmail(email) {
  return str(email) ? q(Parse.User).matches('email', ci(email)).first(M) : undefined;
}
async function userByName(username) {
  return str(username) ? q(Parse.User).matches('username', ci(username)).first(M) : undefined;
}

// ---- groups and membership -----------------------------------------------------------------
// GroupUser {group, user, role}; a membership whose role is "Not User" is a removed membership
// (kept so that getMGroups with lastUpdatedAt can report the removal).
async function membership(user, group) {
  return q('GroupUser').equalTo('user', user).equalTo('group', group).include('role').first(M);
}
const roleName = (gu) => (gu && gu.get('role') ? gu.get('role').get('name') : NOT_USER);
const accessOf = (name) => (name === SUPER ? 'rw' : 'r');

async function activeMembers(group) {
  const notUser = (await roles())[NOT_USER];
  const query = q('GroupUser').equalTo('group', group).include(['role', 'user']);
  if (notUser) query.notEqualTo('role', notUser);
  return all(query);
}

// The caller's active membership of a group (by id), or an error the app shows.
async function requireMember(user, groupId, needRw = false) {
  const group = await get('Group', groupId);
  if (!group || group.get('status') !== 'active') fail(Parse.Error.OBJECT_NOT_FOUND, 'Group not found');
  const gu = await membership(user, group);
  const role = roleName(gu);
  if (role === NOT_USER) fail(Parse.Error.OPERATION_FORBIDDEN, 'You are not a member of this group');
  if (needRw && role !== SUPER) fail(Parse.Error.OPERATION_FORBIDDEN, 'Only a super user can do this');
  return { group, gu, role, access: accessOf(role) };
}

async function userGroupCount(user) {
  const notUser = (await roles())[NOT_USER];
  const query = q('GroupUser').equalTo('user', user).matchesQuery('group', q('Group').equalTo('status', 'active'));
  if (notUser) query.notEqualTo('role', notUser);
  return query.count(M);
}

// ---- plan and contract ---------------------------------------------------------------------
// Contract {user, subscription:<Subscription {plan:<Plan>}>, expiresAt}. A new user gets the
// default plan for its termDays; nothing here moves an expiry date.
async function defaultPlan() {
  return q('Plan').equalTo('isDefault', true).first(M);
}

async function ensureContract(user) {
  const found = await q('Contract').equalTo('user', user).descending('createdAt')
    .include(['subscription', 'subscription.plan']).first(M);
  if (found) return found;
  const plan = await defaultPlan();
  if (!plan) fail(Parse.Error.INTERNAL_SERVER_ERROR, 'No default plan');
  const sub = new Parse.Object('Subscription', { plan, user, mode: 'DEFAULT' });
  await sub.save(null, M);
  const contract = new Parse.Object('Contract', {
    user, subscription: sub, status: 'active',
    expiresAt: new Date((user.createdAt || new Date()).getTime() + (plan.get('termDays') || 30) * DAY),
  });
  await contract.save(null, M);
  return q('Contract').include(['subscription', 'subscription.plan']).get(contract.id, M);
}

const planOf = (contract) => contract.get('subscription').get('plan');
const daysLeft = (contract) => Math.max(0, Math.ceil((contract.get('expiresAt').getTime() - Date.now()) / DAY));
const expired = (contract) => contract.get('expiresAt').getTime() <= Date.now();

async function contractInfo(user) {
  const contract = await ensureContract(user);
  return { contract, userGroupCount: await userGroupCount(user), daysLeft: daysLeft(contract) };
}

// Writes that need a live plan throw 1029, which the app treats as "plan expired".
async function requireActivePlan(user) {
  const contract = await ensureContract(user);
  if (expired(contract)) fail(1029, 'Your plan has expired');
  return contract;
}

// Whether a user may be in one more group under their own plan (groups -1 = no limit).
async function canJoinGroup(user) {
  const contract = await ensureContract(user);
  if (expired(contract)) return false;
  const limit = planOf(contract).get('groups');
  return limit === -1 || (await userGroupCount(user)) < limit;
}

module.exports = {
  M, q, ptr, fail, str, num, int, utc, parseUtc, day, ci, escapeRe, contains, token, otpCode, setOrUnset, nameOf, DAY,
  paging, requireUser, get, all, mail, MAIL_LOG, roles, SUPER, GENERAL, NOT_USER,
  userByEmail, userByName, membership, roleName, accessOf, activeMembers, requireMember,
  userGroupCount, defaultPlan, ensureContract, planOf, daysLeft, expired, contractInfo,
  requireActivePlan, canJoinGroup,
};
