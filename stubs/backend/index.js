// Local stand-in for the app's backend: parse-server on PostgreSQL, loopback only, with cloud code
// written from the app's callers (cloud/) and reference data loaded from data/ (seed.js).
// Started by start.sh, which sets DATABASE_URI, PARSE_PORT and RUN_DIR.
const path = require('path');
const fs = require('fs');

const runDir = process.env.RUN_DIR || path.join(__dirname, 'run');
fs.mkdirSync(runDir, { recursive: true });
process.chdir(runDir); // before parse-server loads: its logs/ and the fs adapter's files/ go under run/
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const loginBody = require('express').json({ type: (req) => !req.is('multipart/form-data') }); // as parse-server parses

const port = Number(process.env.PARSE_PORT || 1337);
const mountPath = '/api/v1';
const serverURL = `http://127.0.0.1:${port}${mountPath}`;
let ready = false;

const options = {
  appId: 'idasApp',
  masterKey: 'idas-local-master-key', // loopback only (masterKeyIps default: 127.0.0.1, ::1)
  // no clientKey: the app's client key is accepted whatever it is
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5432/idas',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  serverURL,
  publicServerURL: serverURL, // file URLs in cloud code results (direct access has no request host)
  mountPath,
  filesAdapter: new FSFilesAdapter({ filesSubDirectory: '' }),
  allowClientClassCreation: true,
  verifyServerUrl: false, // the seed below talks to serverURL anyway; /health is 503 until it is done
  host: '127.0.0.1',
  port,
  // /health answers 503 until the reference data is in place, so start.sh waits for it.
  middleware: (req, res, next) => {
    if (!ready && req.path === `${mountPath}/health`) return res.status(503).json({ status: 'loading reference data' });
    if (req.path !== `${mountPath}/login`) return next();
    // Emails are stored in lower case and the cloud functions match them in any case: so does sign-in by e-mail
    // (parse-server's own body parser then finds the body read).
    return loginBody(req, res, () => {
      if (req.body && typeof req.body.username === 'string' && req.body.username.includes('@')) req.body.username = req.body.username.toLowerCase();
      next();
    });
  },
};

ParseServer.startApp(options)
  .then(() => require('./seed').run(serverURL))
  .then(() => { ready = true; console.log(`idas local backend ready at ${serverURL}`); })
  .catch((e) => { console.error('start failed:', e); process.exit(1); });
