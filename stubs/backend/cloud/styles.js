// Local stand-in for the app's backend cloud code, written from the app's callers
// (data/remote/CreateStyleRemoteDataSource.kt, SKURemoteDataSource.kt, TemplateApiClient.kt,
// PercentageRemoteDataSource.kt, GroupRemoteDataSource.kt, intentservices/GroupsIntentService.kt,
// ui/styles/StyleBasicInfoActivity.kt): styles, SKUs, defect formats, templates and the style sync.
// Adding, editing and deleting styles needs the group's "rw" access (Super User).
const C = require('./common');
const { M, q, str } = C;

const SIDES = ['frontOutside', 'backOutside', 'frontInside', 'backInside'];
const TEMPLATE_INCLUDE = SIDES;
const STYLE_INCLUDE = ['group', 'defectFormat', 'template', ...SIDES.map((s) => `template.${s}`)];
const COUNT_KEYS = {
  '100% Inspection': 'p100_Inspection_count', 'Random Inspection': 'Random_Inspection_count',
  'AQL Inspection': 'AQL_Inspection_count', 'Inline Inspection': 'Inline_Inspection_count',
};
const zeroCounts = () => Object.fromEntries(Object.values(COUNT_KEYS).map((k) => [k, 0]));

// reportCountData: the style's inspection reports (settings) per inspection type.
async function refreshReportCounts(style) {
  const counts = zeroCounts();
  const settings = await C.all(q('InspectionReportSetting').equalTo('style', style).include('inspectionType'));
  settings.forEach((s) => { const k = COUNT_KEYS[s.get('inspectionType') && s.get('inspectionType').get('name')]; if (k) counts[k] += 1; });
  style.set('reportCountData', counts);
  await style.save(null, M);
}

async function styleFor(me, id, needRw) { // the style and the caller's access to its group
  const style = await C.get('Style', str(id));
  if (!style) return {};
  return { style, ...(await C.requireMember(me, style.get('group').id, needRw)) };
}

function applyStyle(style, p) {
  const setOrUnset = (k, v) => C.setOrUnset(style, k, v);
  style.set({
    name: str(p.name), styleNo: str(p.styleNo), responsible: str(p.responsible), material: str(p.material),
    inspectionTypes: (Array.isArray(p.inspectionTypes) ? p.inspectionTypes : []).filter((x) => typeof x === 'string'),
    extractionRate: C.num(p.extractionRate) ?? 0, acceptableLevel: C.num(p.acceptableLevel) ?? 0,
  });
  setOrUnset('inspectFrom', C.day(p.inspectFrom));
  setOrUnset('inspectTo', C.day(p.inspectTo));
  setOrUnset('perPersonQty', C.int(p.perPersonQty));
  setOrUnset('quantity', C.int(p.quantity));
  setOrUnset('defectFormat', str(p.defectFormat) ? C.ptr('DefectFormat', str(p.defectFormat)) : undefined);
  if (p.template !== undefined) setOrUnset('template', str(p.template) ? C.ptr('Template', str(p.template)) : undefined);
}

// A refusal {code, message} for bad style input, or nothing.
async function checkStyle(p, group, id) {
  if (!str(p.name) || !str(p.styleNo)) return { code: 1013, message: 'Style name and number are required' };
  const same = await q('Style').equalTo('group', group).equalTo('status', 'active').equalTo('styleNo', str(p.styleNo)).first(M);
  if (same && same.id !== id) return { code: 1014, message: 'This style number already exists in the group' };
  if (!(await C.get('DefectFormat', str(p.defectFormat)))) return { code: 1015, message: 'Defect format not found' };
  if (str(p.template) && !(await C.get('Template', str(p.template)))) return { code: 1016, message: 'Template not found' };
  return undefined;
}

// skus [{color, cudStatus, sizes:[{name, sortOrder, status, cudStatus, id?}]}]: one StyleSku per
// colour and size; "delete" marks it isDeleted.
async function saveSkus(style, skus) {
  for (const colour of Array.isArray(skus) ? skus : []) {
    for (const [i, size] of (Array.isArray(colour.sizes) ? colour.sizes : []).entries()) {
      const gone = colour.cudStatus === 'delete' || size.cudStatus === 'delete';
      let sku = str(size.id) ? await C.get('StyleSku', str(size.id)) : undefined;
      if (sku && sku.get('style').id !== style.id) sku = undefined;
      if (!sku && gone) continue;
      sku = sku || await q('StyleSku').equalTo('style', style).equalTo('isDeleted', false) // no duplicates
        .equalTo('color', str(colour.color)).equalTo('size', str(size.name)).first(M);
      sku = sku || new Parse.Object('StyleSku', { style });
      sku.set({ color: str(colour.color), size: str(size.name), sortOrder: C.int(size.sortOrder) ?? i, status: !gone && size.status !== false, isDeleted: gone });
      await sku.save(null, M);
    }
  }
}

const copyOf = (obj, extra) => { // a new object of the same class and fields
  const { createdAt, updatedAt, objectId, ACL, ...attrs } = obj.attributes;
  return new Parse.Object(obj.className, { ...attrs, ...extra });
};

// Copies a group's active styles and their SKUs into another group (addGroup with cloneFrom).
async function cloneStyles(source, group) {
  for (const old of await C.all(q('Style').equalTo('group', source).equalTo('status', 'active'))) {
    const copy = copyOf(old, { group, reportCountData: zeroCounts() });
    await copy.save(null, M);
    const skus = await C.all(q('StyleSku').equalTo('style', old).equalTo('isDeleted', false));
    await Parse.Object.saveAll(skus.map((s) => copyOf(s, { style: copy })), M);
  }
}

async function translationsOf(cls, key, owners) { // owner id -> [translation with language]
  const map = {};
  const rows = owners.length ? await C.all(q(cls).containedIn(key, owners).include('language')) : [];
  rows.forEach((t) => { (map[t.get(key).id] = map[t.get(key).id] || []).push(t); });
  return map;
}

// findDefectFormats {group} -> {result:[{value, label}]}
Parse.Cloud.define('findDefectFormats', async (req) => {
  await C.requireMember(C.requireUser(req), req.params.group);
  const formats = await C.all(q('DefectFormat').equalTo('status', 'active').ascending('name'));
  return { result: formats.map((f) => ({ value: f.id, label: f.get('name') })) };
});

// getStyle {id} -> {status, reportCountData}; status "removed" when there is no such style.
Parse.Cloud.define('getStyle', async (req) => {
  const { style } = await styleFor(C.requireUser(req), req.params.id);
  return style ? { status: style.get('status'), reportCountData: style.get('reportCountData') || zeroCounts() } : { status: 'removed' };
});

// addStyle {name, styleNo, inspectFrom, inspectTo, group, responsible, material, inspectionTypes,
// defectFormat, perPersonQty?, quantity?, template?, extractionRate, acceptableLevel, skus, cloneFrom?}
// -> {code, message, parseObj}: 2009 added; 1012 not a super user; 1029 plan expired; 1013-1016 bad input.
Parse.Cloud.define('addStyle', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const { group, role } = await C.requireMember(me, p.group);
  if (role !== C.SUPER) return { code: 1012, message: 'Only a super user can add or edit styles' };
  if (C.expired(await C.ensureContract(me))) return { code: 1029, message: 'Your plan has expired' };
  const refused = await checkStyle(p, group);
  if (refused) return refused;
  const style = new Parse.Object('Style', { group, status: 'active', reportCountData: zeroCounts() });
  applyStyle(style, p);
  await style.save(null, M);
  await saveSkus(style, p.skus);
  return { code: 2009, message: 'Style added', parseObj: await C.get('Style', style.id, STYLE_INCLUDE) };
});

// editStyle {id, ...as addStyle} -> {code, message}: 2012 updated; 1020 no such style; others as addStyle.
// A group other than the style's moves the style there (the form's group picker, edit mode only).
Parse.Cloud.define('editStyle', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const { style, role } = await styleFor(me, p.id);
  if (!style || style.get('status') !== 'active') return { code: 1020, message: 'Style not found' };
  const to = str(p.group) && str(p.group) !== style.get('group').id ? await C.requireMember(me, str(p.group)) : { group: style.get('group'), role };
  if (role !== C.SUPER || to.role !== C.SUPER) return { code: 1012, message: 'Only a super user can add or edit styles' };
  const refused = await checkStyle(p, to.group, style.id);
  if (refused) return refused;
  applyStyle(style, p);
  style.set('group', to.group);
  await style.save(null, M);
  await saveSkus(style, p.skus);
  return { code: 2012, message: 'Style updated' };
});

// delStyle {id, groupId} -> {code, message}: 2020 deleted (status "removed"); 1020 no such style;
// 1021 not a super user.
Parse.Cloud.define('delStyle', async (req) => {
  const { style, role } = await styleFor(C.requireUser(req), req.params.id);
  if (!style || style.get('status') !== 'active') return { code: 1020, message: 'Style not found' };
  if (role !== C.SUPER) return { code: 1021, message: 'Only a super user can delete styles' };
  style.set('status', 'removed');
  await style.save(null, M);
  return { code: 2020, message: 'Style deleted' };
});

// getGroupStyles {group, query?, page?, pageSize?} -> {styles:[{id, name, styleNo, group (its name, as the app's own
// style table keeps it), inspectFrom, inspectTo ("yyyy-MM-dd'T'HH:mm:ss" UTC, or ""), template?:<Template with sides>,
// inspectionTypes, extractionRate, acceptableLevel (as text), defectFormat?:<DefectFormat>, perPersonQty?, quantity?,
// responsible, material, access, reportCountData}]}: the group's active styles whose name or number contains query,
// oldest first, pages of 15 (GroupStylesFragment appends 15 rows a page). No caller in the app builds these params yet.
Parse.Cloud.define('getGroupStyles', async (req) => {
  const p = req.params;
  const { group, access } = await C.requireMember(C.requireUser(req), p.group);
  const text = typeof p.query === 'string' ? p.query : '';
  const styles = (await C.all(q('Style').equalTo('group', group).equalTo('status', 'active').include(STYLE_INCLUDE).ascending('createdAt')))
    .filter((s) => C.contains(s.get('name'), text) || C.contains(s.get('styleNo'), text));
  const date = (d) => (d ? C.utc(d) : '');
  return {
    styles: C.paging(p, 15).slice(styles).map((s) => ({
      id: s.id, name: s.get('name'), styleNo: s.get('styleNo'), group: group.get('name'),
      inspectFrom: date(s.get('inspectFrom')), inspectTo: date(s.get('inspectTo')), template: s.get('template'),
      inspectionTypes: s.get('inspectionTypes') || [], extractionRate: String(s.get('extractionRate') ?? 0),
      acceptableLevel: String(s.get('acceptableLevel') ?? 0), defectFormat: s.get('defectFormat'),
      perPersonQty: s.get('perPersonQty'), quantity: s.get('quantity'), responsible: s.get('responsible') || '',
      material: s.get('material') || '', access, reportCountData: s.get('reportCountData') || zeroCounts(),
    })),
  };
});

// getStyleSku {id} -> {skus:[{id, color, status, size, sortOrder, access, isDeleted, styleId}]}
Parse.Cloud.define('getStyleSku', async (req) => {
  const { style, access } = await styleFor(C.requireUser(req), req.params.id);
  if (!style) return { skus: [] };
  const skus = await C.all(q('StyleSku').equalTo('style', style).equalTo('isDeleted', false).ascending('sortOrder'));
  return {
    skus: skus.map((s) => ({ id: s.id, color: s.get('color'), status: s.get('status'), size: s.get('size'),
      sortOrder: s.get('sortOrder') || 0, access, isDeleted: false, styleId: style.id })),
  };
});

// getTemplatesAsPO {page, pageSize} -> {templates:[Template with its four MediaTemplate sides]}:
// the caller's templates and the shared (idasTemplate) ones, newest first.
Parse.Cloud.define('getTemplatesAsPO', async (req) => {
  const me = C.requireUser(req);
  const pg = C.paging(req.params, 10);
  const templates = await Parse.Query.or(q('Template').equalTo('user', me), q('Template').equalTo('idasTemplate', true))
    .equalTo('status', 'active').include(TEMPLATE_INCLUDE).descending('createdAt').skip(pg.skip).limit(pg.size).find(M);
  return { templates };
});

// addTemplate {frontOutside, backOutside, frontInside, backInside (MediaTemplate ids), idasTemplate, name}
// -> {parseobj:<Template>}; error 101 when a side is not an uploaded MediaTemplate.
Parse.Cloud.define('addTemplate', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const template = new Parse.Object('Template', { name: str(p.name), idasTemplate: false, status: 'active', user: me });
  for (const side of SIDES) {
    const media = await C.get('MediaTemplate', str(p[side]));
    if (!media || !media.get('file')) C.fail(Parse.Error.OBJECT_NOT_FOUND, `Template image ${side} not found`);
    template.set(side, media);
  }
  await template.save(null, M);
  return { parseobj: await C.get('Template', template.id, TEMPLATE_INCLUDE) };
});

// updateTemplateInStyle {style, template} -> {code, message}: 2013 set; 1020 no such style;
// 1016 no such template; 1012 not a super user.
Parse.Cloud.define('updateTemplateInStyle', async (req) => {
  const { style, role } = await styleFor(C.requireUser(req), req.params.style);
  if (!style) return { code: 1020, message: 'Style not found' };
  if (role !== C.SUPER) return { code: 1012, message: 'Only a super user can add or edit styles' };
  const template = await C.get('Template', str(req.params.template));
  if (!template) return { code: 1016, message: 'Template not found' };
  style.set('template', template);
  await style.save(null, M);
  return { code: 2013, message: 'Template updated' };
});

// getTemplate {id} -> {parseObj:<Template with sides>}
Parse.Cloud.define('getTemplate', async (req) => {
  C.requireUser(req);
  const template = await C.get('Template', str(req.params.id), TEMPLATE_INCLUDE);
  if (!template) C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Template not found');
  return { parseObj: template };
});

// syncStyles {group, defectformats:[ids held by the device]} -> {lastUpdatedAt, group:{parseObj, role,
// access}, factorylines, styles (removed ones too), defectCategories, defectItems, styleSkus}; the
// categories and items are those of the held formats and of the group's active styles' formats.
Parse.Cloud.define('syncStyles', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const { group, gu, access } = await C.requireMember(me, p.group);
  const styles = await C.all(q('Style').equalTo('group', group).include(STYLE_INCLUDE).ascending('createdAt'));
  const held = (Array.isArray(p.defectformats) ? p.defectformats : []).filter((x) => typeof x === 'string');
  const used = styles.filter((s) => s.get('status') === 'active' && s.get('defectFormat')).map((s) => s.get('defectFormat').id);
  const formats = [...new Set([...held, ...used])].map((id) => C.ptr('DefectFormat', id));
  const [categories, items, skus, lines] = await Promise.all([
    formats.length ? C.all(q('DefectCategory').containedIn('defectFormat', formats).ascending('sortOrder')) : [],
    formats.length ? C.all(q('DefectItem').containedIn('defectFormat', formats).ascending('defectItemNumber')) : [],
    styles.length ? C.all(q('StyleSku').containedIn('style', styles).ascending('sortOrder')) : [],
    C.all(q('FactoryLine').equalTo('group', group).equalTo('deleted', false).ascending('sortOrder')),
  ]);
  const [catNames, itemNames] = await Promise.all([
    translationsOf('DefectCategoryTranslation', 'defectCategory', categories),
    translationsOf('DefectItemTranslation', 'defectItem', items),
  ]);
  return {
    lastUpdatedAt: C.utc(new Date()),
    group: { parseObj: group, role: gu.get('role'), access },
    factorylines: lines.map((l) => ({ parseObj: l, access })),
    styles: styles.map((s) => ({ parseObj: s, access })),
    defectCategories: categories.map((c) => ({ parseObj: c, translation: catNames[c.id] || [] })),
    defectItems: items.map((i) => ({ parseObj: i, translation: itemNames[i.id] || [] })),
    styleSkus: skus.map((s) => ({ parseObj: s, access })),
  };
});

// getDefectCategories / getDefectItems {id (a defect format)} -> [{id, name, translations:[{id, name,
// language}]}], items also {defectItemNumber, defectCategory} (GroupRemoteDataSource.syncStyle and
// PercentageRemoteDataSource call these two with the style's defect format).
async function defectRows(req, cls, key, order) {
  C.requireUser(req);
  const rows = await C.all(q(cls).equalTo('defectFormat', C.ptr('DefectFormat', str(req.params.id))).ascending(order));
  const names = await translationsOf(`${cls}Translation`, key, rows);
  return rows.map((r) => ({
    id: r.id, name: r.get('name'),
    translations: (names[r.id] || []).map((t) => ({ id: t.id, name: t.get('name'), language: t.get('language') })),
    ...(cls === 'DefectItem' ? { defectItemNumber: r.get('defectItemNumber'), defectCategory: r.get('defectCategory') } : {}),
  }));
}
Parse.Cloud.define('getDefectCategories', (req) => defectRows(req, 'DefectCategory', 'defectCategory', 'sortOrder'));
Parse.Cloud.define('getDefectItems', (req) => defectRows(req, 'DefectItem', 'defectItem', 'defectItemNumber'));

module.exports = { refreshReportCounts, cloneStyles, zeroCounts };
