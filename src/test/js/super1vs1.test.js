// Super1vs1 in the real Spigot 1.8.8 server, played by mineflayer bots. The tests run in order on one server
// folder: the first start, then a restart with short timers for the matches.
const { test, after } = require('node:test')
const assert = require('node:assert')
const fs = require('node:fs')
const path = require('node:path')
const { Vec3 } = require('vec3')
const { Server, hear, say, at, items, nextWindow, until, sleep } = require('./server')

const Stack = require('prismarine-item')('1.8.8')
const server = new Server('test-server')
let alice, bob
after(async () => {
  for (const bot of [alice, bob]) bot?.quit()
  await server.stop()
})

// spawn 1, spawn 2, the edit spawn and where the players wait
const spawn1 = [0.5, 0.5]
const spawn2 = [3.5, 0.5]
const edit = [0.5, 8.5]
const lobbyA = [0.5, 5.5]
const lobbyB = [2.5, 5.5]

// waits until arena.yml, written after the answer, matches re (or, with false, does not)
const arenaYml = (re, yes = true) => until(() => { const yml = server.file('Super1vs1/arena.yml'); return yml && re.test(yml) === yes }, () => `arena.yml ${yes ? 'to' : 'not to'} match ${re}`)

test('start: Super1vs1 is enabled and writes config.yml and lang.yml with their defaults', async () => {
  await server.start()
  assert.match(server.log, /\[Super1vs1\] Enabling Super1vs1/)
  assert.match(server.file('Super1vs1/config.yml'), /Teleport: 10\n\s+InGame: 150\n\s+End: 15/)
  assert.match(server.file('Super1vs1/lang.yml'), /Prefix: '&8\[&cSuper1vs1&8\] '/)
  alice = await server.bot('Alice')
  bob = await server.bot('Bob')
  await server.console('op Alice', 'Opped Alice')
  await hear(alice, 'Opped Alice')
})

test('help: an op gets the admin lines first, a player only the player lines', async () => {
  await say(alice, '/1vs1', '/1vs1 list')
  assert.deepStrictEqual(alice.said.slice(alice.mark, alice.mark + 3), ['[Super1vs1] For Admin', '[Super1vs1] ------------------', '[Super1vs1] /1vs1 create arena'])
  await say(bob, '/1vs1', '/1vs1 list')
  assert.strictEqual(bob.said[bob.mark], '[Super1vs1] For Player')
  assert.ok(!bob.said.slice(bob.mark).some(m => m.includes('create')))
})

test('create and remove an arena; an existing or unknown one and a player are refused', async () => {
  await say(alice, '/1vs1 create a1', '[Super1vs1] Arena a1 has been create')
  await arenaYml(/a1:\n\s+Enable: false/)
  await say(alice, '/1vs1 create a1', 'Arena a1 allready exist')
  await say(alice, '/1vs1 create a9', 'Arena a9 has been create')
  await say(alice, '/1vs1 remove a9', 'Arena a9 has been remove')
  await arenaYml(/a9/, false)
  await say(alice, '/1vs1 remove x', 'Arena x not found')
  await say(bob, '/1vs1 create b1')
  await say(bob, '/1vs1 leave', 'You are not in a Arena')
  await arenaYml(/b1/, false)
})

test('spawns 1 and 2 and the edit spawn are stored; an unknown arena is not found', async () => {
  await server.tp(alice, ...spawn1)
  await say(alice, '/1vs1 spawn a1 1', 'Spawn 1 for a1 has been set')
  await arenaYml(/'1':\n\s+world: world\n\s+PosX: 0.5\n\s+PosY: 4.0\n\s+PosZ: 0.5\n\s+PosYaw: [-\d.E]+\n\s+PosPitch: [-\d.E]+/)
  await say(alice, '/1vs1 spawn x 1', 'Arena x not found')
  await arenaYml(/x:/, false)
  await server.tp(alice, ...edit)
  await say(alice, '/1vs1 spawn edit', 'Editspawn has been set')
  await arenaYml(/edit:\n\s+world: world\n\s+PosX: 0.5\n\s+PosY: 4.0\n\s+PosZ: 8.5/)
})

test('enable and disable: each missing spawn is named, then the arena is enabled once and disabled once', async () => {
  await say(alice, '/1vs1 enable x', 'Spawn 2 for x not set')
  assert.ok(alice.said.includes('[Super1vs1] Spawn 1 for x not set'))
  await say(alice, '/1vs1 enable a1', 'Spawn 2 for a1 not set')
  await server.tp(alice, ...spawn2)
  await say(alice, '/1vs1 spawn a1 2', 'Spawn 2 for a1 has been set')
  await say(alice, '/1vs1 enable a1', 'Arena a1 successful Enabled')
  await arenaYml(/a1:\n\s+Enable: true/)
  await say(alice, '/1vs1 enable a1', 'Arena a1 is allready  Enabled')
  await say(alice, '/1vs1 disable a1', 'Arena a1 successful Disabled')
  await say(alice, '/1vs1 disable a1', 'Arena a1 is allready  Disabled')
  await arenaYml(/a1:\n\s+Enable: false/)
})

// puts the bot at its place in the lobby with only the given item
async function ready (bot, item) {
  const lobby = bot === alice ? lobbyA : lobbyB
  await server.tp(bot, ...lobby)
  await server.console(`clear ${bot.username}`, `the inventory of ${bot.username}`)
  await server.console(`give ${bot.username} ${item}`, 'Given')
  await until(() => items(bot)[0], () => item + ' given')
  return lobby
}

// edits and saves the bot's kit: a diamond sword and the given item, in slot 1 and in the last slot 35
async function saveKit (bot, id, count) {
  const lobby = await ready(bot, 'dirt 5')
  await say(bot, '/1vs1 edit', 'You can now edit your own Kit')
  await at(bot, ...edit)
  await until(() => !items(bot)[0], () => 'the inventory cleared')
  await bot.creative.setInventorySlot(36, new Stack(276, 1))
  await bot.creative.setInventorySlot(37, new Stack(id, count))
  await bot.creative.setInventorySlot(35, new Stack(id, count))
  await say(bot, '/1vs1 save', 'Kit saved')
  await at(bot, ...lobby)
}

test('kit edit: the inventory is put aside, the kit is saved to kits/, then the inventory and place come back', async () => {
  await saveKit(alice, 297, 1)
  const kit = server.file('Super1vs1/kits/Alice.yml')
  assert.match(kit, /type: DIAMOND_SWORD[\s\S]*type: BREAD[\s\S]*type: BREAD/)
  assert.strictEqual(kit.match(/^- /gm).length, 36)
  assert.ok(fs.existsSync(path.join(server.dir, 'plugins/Super1vs1/kits/Alicearmor.yml')))
  await until(() => items(alice)[0] === 'dirt 5' && !items(alice)[1], () => 'the own inventory')
})

test('while editing a kit: blocks stay, other commands are dropped, joining is refused, the window saves', async () => {
  await say(alice, '/1vs1 edit', 'You can now edit your own Kit')
  await at(alice, ...edit)
  const ground = alice.blockAt(new Vec3(0, 3, 8))
  await Promise.race([alice.dig(ground).catch(() => {}), sleep(1000)])
  await sleep(500)
  assert.strictEqual(alice.blockAt(ground.position).name, 'grass')
  await say(alice, '/1vs1 leave')
  let window = nextWindow(alice)
  await say(alice, '/1vs1 list')
  await window
  window = nextWindow(alice)
  alice.clickWindow(0, 0, 0).catch(() => {})
  await hear(alice, 'You cant edit your Kit ingame')
  await window
  alice.clickWindow(5, 0, 0).catch(() => {})
  await hear(alice, 'Kit saved')
  await at(alice, ...lobbyA)
  alice.closeWindow(alice.currentWindow)
  assert.ok(!alice.said.some(m => m.includes('You are not in a Arena')))
})

test('join refusals: no kit, unknown, disabled, already waiting; leave while waiting and when not in one', async () => {
  await say(bob, '/1vs1 join a1', 'You must set first a Kit. Use /1vs1 edit or /1vs1 list')
  await say(alice, '/1vs1 join x', 'Arena x not Exist')
  await say(alice, '/1vs1 join a1', 'Arena a1 is not Enabled')
  await say(alice, '/1vs1 enable a1', 'successful Enabled')
  await say(alice, '/1vs1 join a1', 'You join Arena a1')
  await say(alice, '/1vs1 join a1', 'You are waiting on a Match')
  await say(alice, '/1vs1 leave', 'You leave Arena a1')
  await say(alice, '/1vs1 leave', 'You are not in a Arena')
})

// both join a1 and are put into the arena with the kit of one of them
async function match () {
  const sounds = []
  alice.on('soundEffectHeard', name => sounds.push(name))
  await say(alice, '/1vs1 join a1', 'You join Arena a1')
  await say(bob, '/1vs1 join a1', 'You join Arena a1')
  await hear(alice, 'Teleport in Arena in 1 econds')
  await until(() => !items(alice)[0] && !items(bob)[0], () => 'the inventories put aside')
  await hear(alice, 'Lets the Battle beginn')
  await at(alice, ...spawn1)
  await at(bob, ...spawn2)
  const kit = await until(() => items(bob)[1] && items(alice)[1], () => 'the kit')
  assert.ok(['bread 1', 'apple 2'].includes(kit))
  assert.deepStrictEqual(items(alice), items(bob))
  assert.ok(sounds.includes('random.levelup'))
}

test('the first match on the first start counts the timers of config.yml', async () => {
  await saveKit(bob, 260, 2)
  assert.match(server.file('Super1vs1/kits/Bob.yml'), /type: DIAMOND_SWORD[\s\S]*type: APPLE\n\s+amount: 2/)
  await match()
  await hear(alice, 'Game ends in 150 Seconds')
  await say(alice, '/1vs1 join a1', 'Arena a1 is in Match')
})

test('a match: countdown, spawns, one kit for both, the game and end timers, a leave in the end countdown ends it once, then all comes back', async () => {
  await server.stop()
  const config = path.join(server.dir, 'plugins/Super1vs1/config.yml')
  fs.writeFileSync(config, fs.readFileSync(config, 'utf8').replace('Teleport: 10', 'Teleport: 2').replace('InGame: 150', 'InGame: 12').replace('End: 15', 'End: 2'))
  await server.start()
  alice = await server.bot('Alice')
  bob = await server.bot('Bob')
  await ready(alice, 'dirt 5')
  await ready(bob, 'stone 3')
  await match()
  await hear(alice, 'Teleport in Arena in 0 econds')
  await hear(bob, 'Game ends in 12 Seconds')
  await hear(bob, 'Game ends in 1 Seconds', 15000)
  await hear(bob, 'Teleport to Lobby in 1 Seconds')
  await say(bob, '/1vs1 leave', 'You leave Arena a1')
  await hear(alice, 'Teleport to Lobby in 0 Seconds')
  await at(alice, ...lobbyA)
  await at(bob, ...lobbyB)
  await until(() => items(alice)[0] === 'dirt 5' && items(bob)[0] === 'stone 3' && !items(bob)[1], () => 'the own inventories')
  await say(alice, '/1vs1 join a1', 'You join Arena a1')
  await sleep(1500)
  await say(alice, '/1vs1 join a1', 'You are waiting on a Match')
  await say(alice, '/1vs1 leave', 'You leave Arena a1')
})

// the bot hits the other until done()
async function hit (bot, other, done) {
  const target = await until(() => bot.nearestEntity(e => e !== bot.entity && e.position.distanceTo(other.entity.position) < 1), () => other.username + ' seen')
  await until(() => { bot.attack(target); return done() }, () => 'a hit on ' + other.username)
}

const lore = window => window.slots[0].customLore[0]

test('the list window: the wool of an arena joins, the apple leaves, the anvil edits and saves; the lore counts the players', async () => {
  let window = nextWindow(bob)
  await say(bob, '/1vs1 list')
  let w = await window
  assert.match(w.title, /Maps/)
  assert.match(w.slots[0].customName, /a1$/)
  assert.strictEqual(w.slots[0].name, 'wool')
  assert.match(lore(w), /Waiting Player 0$/)
  assert.match(w.slots[3].customName, /Leave$/)
  assert.match(w.slots[5].customName, /Edit\/Save your Kit$/)
  for (const [slot, answer, count] of [[0, 'You join Arena a1', 1], [3, 'You leave Arena a1', 0]]) {
    window = nextWindow(bob)
    bob.mark = bob.said.length
    bob.clickWindow(slot, 0, 0).catch(() => {})
    await hear(bob, answer)
    w = await window
    assert.match(lore(w), new RegExp(`Waiting Player ${count}$`))
  }
  window = nextWindow(bob)
  bob.clickWindow(5, 0, 0).catch(() => {})
  await hear(bob, 'You can now edit your own Kit')
  await at(bob, ...edit)
  await window
  bob.clickWindow(5, 0, 0).catch(() => {})
  await hear(bob, 'Kit saved')
  await until(() => server.file('Super1vs1/kits/Bob.yml').match(/type: APPLE/g)?.length === 2, () => 'slot 35 in the kit')
  await at(bob, ...lobbyB)
  bob.closeWindow(bob.currentWindow)
})

test('leave in a match: the leaver is sent back, the winner is healed and takes no damage till the lobby', async () => {
  await ready(alice, 'dirt 5')
  await ready(bob, 'stone 3')
  await match()
  alice.physicsEnabled = false
  await hit(bob, alice, () => alice.health < 20)
  await say(bob, '/1vs1 leave', 'You leave Arena a1')
  await at(bob, ...lobbyB)
  await until(() => items(bob)[0] === 'stone 3', () => 'the own inventory')
  await hear(alice, 'You Win this round')
  await until(() => alice.health === 20, () => 'healed')
  await server.console('kill Alice', 'Killed Alice')
  await sleep(300)
  assert.strictEqual(alice.health, 20)
  await hear(alice, 'Teleport to Lobby in 0 Seconds')
  await at(alice, ...lobbyA)
  alice.physicsEnabled = true
})

// sends the bot back into the server when the server dropped it after its death
async function back (bot) {
  if (bot._client.ended) return server.bot(bot.username)
  return bot
}

test('death in an arena: the killer or the other player wins, the dead one is sent back', async () => {
  await ready(alice, 'dirt 5')
  await ready(bob, 'stone 3')
  await match()
  bob.physicsEnabled = false
  await hit(alice, bob, () => bob.said.slice(bob.mark).some(m => m.includes('Alice has Killed you')))
  await hear(alice, 'You killed the Player Bob')
  await hear(alice, 'You Win this round')
  assert.ok(!alice.said.some(m => m.includes('slain')))
  await hear(alice, 'Teleport to Lobby in 0 Seconds')
  bob = await back(bob)
  await at(bob, ...lobbyB)
  await until(() => items(bob)[0] === 'stone 3', () => 'the own inventory')
  await ready(bob, 'stone 3')
  await match()
  await server.console('kill Bob', 'Killed Bob')
  await hear(bob, 'You are now Death')
  await hear(alice, 'You Win this round')
  await hear(alice, 'Teleport to Lobby in 0 Seconds')
  await at(alice, ...lobbyA)
  bob = await back(bob)
})

test('quit in a match: the other player wins and may leave in the end countdown; who quits while editing comes back in survival with the own items', async () => {
  await ready(alice, 'dirt 5')
  await ready(bob, 'stone 3')
  await match()
  bob.quit()
  await hear(alice, 'You Win this round')
  await say(alice, '/1vs1 leave', 'You leave Arena a1')
  await at(alice, ...lobbyA)
  await until(() => items(alice)[0] === 'dirt 5' && !items(alice)[1], () => 'the own inventory')
  bob = await server.bot('Bob')
  await at(bob, ...lobbyB)
  assert.deepStrictEqual(items(bob), { 0: 'stone 3' })
  await say(bob, '/1vs1 edit', 'You can now edit your own Kit')
  await at(bob, ...edit)
  bob.quit()
  bob = await server.bot('Bob')
  await at(bob, ...lobbyB)
  assert.deepStrictEqual([items(bob), bob.game.gameMode], [{ 0: 'stone 3' }, 'survival'])
})

// the bot places a sign at (x, 4, z) and writes the lines on it
async function sign (bot, x, z, lines) {
  const position = new Vec3(x, 4, z)
  let error
  await bot.equip(323, 'hand')
  for (let i = 0; i < 3 && bot.blockAt(position).name !== 'standing_sign'; i++) {
    if (i) await server.tp(bot, ...(bot === alice ? lobbyA : lobbyB))
    await bot.placeBlock(bot.blockAt(position.offset(0, -1, 0)), new Vec3(0, 1, 0)).catch(e => { error = e })
  }
  assert.strictEqual(bot.blockAt(position).name, 'standing_sign', `${error} holding ${bot.quickBarSlot} of ${JSON.stringify(items(bot))}, health ${bot.health}, ${bot.game.gameMode}`)
  bot.updateSign(bot.blockAt(position), lines)
  return until(() => bot.blockAt(position).signText.trim() && bot.blockAt(position).signText.trim().split('\n').slice(0, 3), () => 'the sign text')
}

test('signs: an op makes join and leave signs, a player\'s sign stays as typed; right-clicks join and leave', async () => {
  await ready(alice, 'sign 3')
  assert.deepStrictEqual(await sign(alice, 1, 7, '[1vs1]\njoin\na1\n'), ['[Super1vs1] ', '>> Join', 'a1'])
  assert.deepStrictEqual(await sign(alice, 0, 7, '[1vs1]\njoin\nx\n'), ['[Super1vs1] ', '>> No Arena', 'x'])
  assert.deepStrictEqual(await sign(alice, -1, 7, '[1vs1]\nleave\n\n'), ['[Super1vs1] ', '>> Leave'])
  const dave = await server.bot('Dave')
  await ready(dave, 'sign 1')
  assert.deepStrictEqual(await sign(dave, 3, 7, '[1vs1]\njoin\na1\n'), ['[1vs1]', 'join', 'a1'])
  dave.quit()
  alice.mark = alice.said.length
  await alice.activateBlock(alice.blockAt(new Vec3(1, 4, 7)))
  await hear(alice, 'You join Arena a1')
  await alice.activateBlock(alice.blockAt(new Vec3(-1, 4, 7)))
  await hear(alice, 'You leave Arena a1')
  await say(alice, '/1vs1 edit', 'You can now edit your own Kit')
  await at(alice, ...edit)
  await alice.activateBlock(alice.blockAt(new Vec3(1, 4, 7)))
  await hear(alice, 'You cant edit your Kit ingame')
  await say(alice, '/1vs1 save', 'Kit saved')
})

test('another plugin calls SaveKit.saveKit and Commands.getPing', async () => {
  const carl = await server.bot('Carl', { keepAlive: false })
  let answered = false
  carl._client.on('keep_alive', packet => setTimeout(() => { carl._client.write('keep_alive', packet); answered = true }, 400))
  await server.console('give Carl diamond 3', 'Given')
  await until(() => items(carl)[0], () => 'the diamonds')
  await say(carl, '/savekit', 'Kit of Carl saved')
  assert.match(server.file('Super1vs1/kit.yml'), /^Carl:\n- ==: org.bukkit.inventory.ItemStack\n\s+type: DIAMOND\n\s+amount: 3\n- null/m)
  await until(() => answered, () => 'a keep-alive answered')
  await sleep(200)
  const ping = Number((await say(carl, '/ping', 'Ping ')).split(' ')[1])
  assert.ok(ping >= 50, 'measured ping ' + ping)
  carl.quit()
})
