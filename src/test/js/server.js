// Test harness: the real Spigot 1.8.8 server built into target/server, started in a fresh folder with
// Super1vs1 and the caller plugin of the tests, its console held for commands, and mineflayer bots as players.
const { spawn } = require('node:child_process')
const fs = require('node:fs')
const path = require('node:path')
const mineflayer = require('mineflayer')
const { Vec3 } = require('vec3')

const target = path.join(__dirname, '../../../target')
const port = 25611
const sleep = ms => new Promise(resolve => setTimeout(resolve, ms))

// waits until what() gives a value
async function until (what, why, ms = 20000) {
  for (const end = Date.now() + ms; Date.now() < end; await sleep(50)) {
    const value = what()
    if (value) return value
  }
  throw new Error('timed out waiting for ' + why())
}

class Server {
  constructor (name) {
    this.dir = path.join(target, name)
    fs.rmSync(this.dir, { recursive: true, force: true })
    fs.cpSync(path.join(target, 'server'), this.dir, { recursive: true, filter: f => !f.endsWith('.jar') || f.includes('plugins') })
    fs.copyFileSync(path.join(target, 'Super1vs1-tests.jar'), path.join(this.dir, 'plugins/Super1vs1Caller.jar'))
    fs.appendFileSync(path.join(this.dir, 'server.properties'), `server-port=${port}\n`)
  }

  async start () {
    this.log = ''
    this.proc = spawn('java', ['-cp', path.join(target, 'server/spigot-1.8.8-R.jar'), 'org.bukkit.craftbukkit.Main', 'nogui'], { cwd: this.dir })
    this.proc.stdout.on('data', d => { this.log += d })
    this.proc.stderr.on('data', d => { this.log += d })
    await this.logged('Done (', 90000)
  }

  // waits for text in the server's log after the mark
  logged (text, ms, from = 0) {
    return until(() => this.log.indexOf(text, from) >= 0, () => `"${text}" in the log:\n${this.log.slice(-3000)}`, ms)
  }

  async console (command, answer) {
    const mark = this.log.length
    this.proc.stdin.write(command + '\n')
    if (answer) await this.logged(answer, 10000, mark)
  }

  async stop () {
    const exited = new Promise(resolve => this.proc.once('exit', resolve))
    this.proc.stdin.write('stop\n')
    await exited
  }

  // a file in plugins/, empty while it is not there
  file (name) {
    const file = path.join(this.dir, 'plugins', name)
    return fs.existsSync(file) ? fs.readFileSync(file, 'utf8') : ''
  }

  // a player; the console teleports it to (x, 4, z) when given
  async bot (username, options = {}) {
    const bot = mineflayer.createBot({ host: '127.0.0.1', port, username, version: '1.8.8', ...options })
    bot.said = []
    bot.mark = 0
    bot.on('messagestr', message => bot.said.push(message))
    bot.on('error', () => {})
    await new Promise((resolve, reject) => { bot.once('spawn', resolve); bot.once('end', reason => reject(new Error(reason))) })
    return bot
  }

  async tp (bot, x, z) {
    await this.console(`tp ${bot.username} ${x} 4 ${z}`, `Teleported ${bot.username}`)
    await at(bot, x, z)
  }
}

// waits for a message holding text, heard since the bot's mark
function hear (bot, text, ms) {
  return until(() => bot.said.slice(bot.mark).find(m => m.includes(text)), () => `"${text}" told to ${bot.username}, heard ${JSON.stringify(bot.said.slice(bot.mark))}`, ms)
}

async function say (bot, line, answer) {
  bot.mark = bot.said.length
  bot.chat(line)
  if (answer) return hear(bot, answer)
}

function at (bot, x, z) {
  return until(() => bot.entity.position.distanceTo(new Vec3(x, 4, z)) < 0.01, () => `${bot.username} at ${x} 4 ${z}, is at ${bot.entity.position}`)
}

// the bot's inventory as "name count" by slot (Bukkit's slot numbers)
function items (bot) {
  const slots = {}
  for (const item of bot.inventory.items()) slots[item.slot >= 36 ? item.slot - 36 : item.slot] = `${item.name} ${item.count}`
  return slots
}

// the window that the next action opens
function nextWindow (bot) {
  return new Promise(resolve => bot.once('windowOpen', resolve))
}

module.exports = { Server, hear, say, at, items, nextWindow, until, sleep }
