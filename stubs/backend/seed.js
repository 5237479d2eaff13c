// Local stand-in for the app's backend: loads the reference data the app reads (ParseConfig,
// Language, Information, GroupRole, InspectionType(+Translation), Plan, DefectFormat/Category/Item
// (+Translation), AqlSampleCharacter, AqlInspectionResultMaster) from data/*.json, each class only
// when it is empty, so a restart keeps what is there. Runs with the master key inside index.js.
const zlib = require('zlib');
const ref = require('./data/reference.json');
const aql = require('./data/aql.json');

const M = { useMasterKey: true };
// (first(), not count(): on PostgreSQL an unfiltered count is the planner's estimate)
const isEmpty = async (cls) => !(await new Parse.Query(cls).first(M));
const saveAll = (objs) => Parse.Object.saveAll(objs, M);
const make = (cls, attrs) => new Parse.Object(cls, attrs);

// A tiny one-colour PNG made here (no download), used as the role and inspection-type icon.
function png(r, g, b) {
  const crcTable = Array.from({ length: 256 }, (_, n) => {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    return c >>> 0;
  });
  const crc = (buf) => { let c = 0xffffffff; for (const x of buf) c = crcTable[(c ^ x) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; };
  const chunk = (type, data) => {
    const len = Buffer.alloc(4); len.writeUInt32BE(data.length);
    const body = Buffer.concat([Buffer.from(type), data]);
    const sum = Buffer.alloc(4); sum.writeUInt32BE(crc(body));
    return Buffer.concat([len, body, sum]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(8, 0); ihdr.writeUInt32BE(8, 4); ihdr[8] = 8; ihdr[9] = 2; // 8x8 RGB
  const rows = Buffer.concat(Array.from({ length: 8 }, () => Buffer.from([0, ...Array(8).fill([r, g, b]).flat()])));
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(rows)), chunk('IEND', Buffer.alloc(0))]);
}
async function icon(name, rgb) {
  return new Parse.File(name, { base64: png(...rgb).toString('base64') }, 'image/png').save(M);
}

async function run(serverURL) {
  const config = await Parse.Config.get(M);
  if (config.get('latestVersion') === undefined) await Parse.Config.save(ref.config);

  if (await isEmpty('Language')) await saveAll(ref.languages.map((l) => make('Language', l)));
  const langs = await new Parse.Query('Language').find(M);
  const lang = Object.fromEntries(langs.map((l) => [l.get('code'), l]));

  if (await isEmpty('Information')) {
    // The per-language pages (type "html", by sortOrder: terms then privacy) come first; the
    // general pair is saved last, privacy before terms, so newest-first puts terms at index 0.
    const { text, general, perLanguage } = ref.information;
    const page = (title, extra) => make('Information', { ...extra, title, htmlContent: `<html><body><h1>${title}</h1><p>${text}</p></body></html>` });
    await saveAll(Object.entries(perLanguage).filter(([code]) => lang[code]).flatMap(([code, titles]) =>
      titles.map((title, i) => page(title, { type: 'html', language: lang[code], sortOrder: i + 1 }))));
    await page(general[1], { type: 'general' }).save(null, M);
    await new Promise((r) => setTimeout(r, 20));
    await page(general[0], { type: 'general' }).save(null, M);
  }

  if (await isEmpty('GroupRole')) {
    const colours = { 'Super User': [220, 60, 60], 'General User': [60, 120, 220], 'Not User': [160, 160, 160] };
    await saveAll(await Promise.all(ref.groupRoles.map(async (r) => make('GroupRole', {
      ...r, icon: await icon(`${r.name.replace(/\s/g, '_').toLowerCase()}.png`, colours[r.name] || [0, 0, 0]),
    }))));
  }

  if (await isEmpty('InspectionType')) {
    const file = await icon('inspection_type.png', [40, 160, 90]);
    for (const t of ref.inspectionTypes) {
      const type = make('InspectionType', { name: t.name, sortOrder: t.sortOrder, status: t.status,
        icon: { state: { name: file.name(), url: file.url() } } });
      await type.save(null, M);
      await saveAll(Object.entries(t.translations).filter(([code]) => lang[code])
        .map(([code, name]) => make('InspectionTypeTranslation', { inspectionType: type, language: lang[code], name })));
    }
  }

  if (await isEmpty('Plan')) await saveAll(ref.plans.map((p) => make('Plan', p)));

  if (await isEmpty('DefectFormat')) {
    let number = 0;
    for (const f of ref.defectFormats) {
      const format = make('DefectFormat', { name: f.name, comment: f.comment, status: 'active' });
      await format.save(null, M);
      for (const [ci, c] of f.categories.entries()) {
        const category = make('DefectCategory', { name: c.name, defectFormat: format, sortOrder: ci + 1 });
        await category.save(null, M);
        await saveAll(translations('DefectCategoryTranslation', 'defectCategory', category, c.translations, lang));
        for (const i of c.items) {
          const item = make('DefectItem', { name: i.name, defectItemNumber: ++number, defectCategory: category, defectFormat: format });
          await item.save(null, M);
          await saveAll(translations('DefectItemTranslation', 'defectItem', item, i.translations, lang));
        }
      }
    }
  }

  if (await isEmpty('AqlSampleCharacter')) await saveAll(aql.AqlSampleCharacter.map((r) => make('AqlSampleCharacter', r)));
  if (await isEmpty('AqlInspectionResultMaster')) await saveAll(aql.AqlInspectionResultMaster.map((r) => make('AqlInspectionResultMaster', r)));
  await lockClasses();
  return serverURL;
}

// Class-level permissions: clients may read the reference data the app queries or fetches; the
// classes cloud code keeps (OTPs, force-login requests, contracts, groups, memberships, styles,
// reports, favourites...) are reached only through the cloud functions, so no client can edit a
// contract, a role or a membership. The app's own classes (MediaTemplate, MediaInspection) keep the
// default open permissions.
const READ_ONLY = ['Language', 'Information', 'GroupRole', 'InspectionType', 'InspectionTypeTranslation', 'Plan',
  'DefectFormat', 'DefectCategory', 'DefectCategoryTranslation', 'DefectItem', 'DefectItemTranslation',
  'AqlSampleCharacter', 'AqlInspectionResultMaster'];
const HIDDEN = ['Otp', 'ForceLogin', 'Contract', 'Subscription', 'Group', 'GroupUser', 'FactoryLine', 'Style', 'StyleSku',
  'Template', 'InspectionReportSetting', 'InspectionReport', 'InspectionComment', 'InspectionSave', 'Favourite'];
async function lockClasses() {
  const none = { create: {}, update: {}, delete: {}, addField: {}, protectedFields: { '*': [] } };
  const read = { get: { '*': true }, find: { '*': true }, count: { '*': true } };
  for (const cls of [...READ_ONLY, ...HIDDEN]) {
    const schema = new Parse.Schema(cls);
    schema.setCLP({ ...none, ...(HIDDEN.includes(cls) ? { get: {}, find: {}, count: {} } : read) });
    const exists = await new Parse.Schema(cls).get().then(() => true, () => false);
    await (exists ? schema.update() : schema.save());
  }
}

function translations(cls, key, owner, names, lang) {
  return Object.entries(names || {}).filter(([code]) => lang[code])
    .map(([code, name]) => make(cls, { [key]: owner, language: lang[code], name }));
}

module.exports = { run };
