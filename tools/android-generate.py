#!/usr/bin/env python3
"""Writes the code Android's build would generate from src/main/res, for plain Maven.

Run by tools/android-prepare.sh after aapt. usage: android-generate.py BASEDIR BUILDDIR APP_PACKAGE
 - view binding classes for every layout (<layout> roots, and classes a DataBinderMapperImpl
   constructs, are data binding classes), in APP_PACKAGE.databinding and in every other package the
   sources import them from; the DataBinderMapperImpl classes the sources name and do not hold;
 - Kotlin synthetic accessors (kotlinx.android.synthetic.main.<layout>[.view]);
 - Safe Args <Destination>Directions / <Destination>Args from the navigation graphs;
 - R.navigation in the app R (aapt v1 files the graphs under R.xml), and a small R for every
   other package that the sources use an R from, whose nested classes extend the app R's.
Output: BUILDDIR/generated-sources/android (the app R is edited in BUILDDIR/generated-sources/r).
"""
import os
import re
import shutil
import sys
import xml.etree.ElementTree as ET

base, build, app_pkg = sys.argv[1:4]
res_dir = os.path.join(base, 'src/main/res')
java_dir = os.path.join(base, 'src/main/java')
out = os.path.join(build, 'generated-sources/android')
r_java = os.path.join(build, 'generated-sources/r', *app_pkg.split('.'), 'R.java')
ANDROID = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
binding_pkg = app_pkg + '.databinding'
written = []
shutil.rmtree(out, ignore_errors=True)


def write(pkg, name, text, ext='java'):
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, name + '.' + ext), 'w') as f:
        f.write(text)
    written.append(pkg + '.' + name)


def camel(s, upper=False):
    parts = [p for p in re.split(r'[_.\-]+', s) if p]
    if not parts:
        return s
    text = parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])
    return text[:1].upper() + text[1:] if upper else text


# --- the sources: package, imports and text of every file -------------------------------------
sources = []  # (path, package, imports, text)
existing = {}  # fully qualified name of each class src/main/java holds -> its file
for root, dirs, files in os.walk(java_dir):
    dirs.sort()
    for fn in sorted(files):
        if not fn.endswith(('.kt', '.java')):
            continue
        path = os.path.join(root, fn)
        with open(path, encoding='utf-8', errors='replace') as f:
            text = f.read()
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) if m else ''
        imports = re.findall(r'^\s*import\s+([\w.]+)(?:\s+as\s+\w+)?\s*;?\s*$', text, re.M)
        sources.append((path, pkg, imports, text))
        cls = fn.rsplit('.', 1)[0]
        existing[(pkg + '.' if pkg else '') + cls] = path
        for c in re.findall(r'^(?:public |internal |private |abstract |open |data |final |sealed )*'
                            r'(?:class|interface|object|enum class)\s+(\w+)', text, re.M):
            existing.setdefault((pkg + '.' if pkg else '') + c, path)

imported = {}  # short name -> set of packages it is imported from
for _, _, imports, _ in sources:
    for imp in imports:
        p, _, n = imp.rpartition('.')
        imported.setdefault(n, set()).add(p)


# --- layouts --------------------------------------------------------------------------------------
def parse(path):
    try:
        return ET.parse(path).getroot()
    except ET.ParseError as e:
        sys.exit('android-generate: %s: %s' % (path, e))


layouts = {}  # name -> list of roots (one per configuration folder)
if os.path.isdir(res_dir):
    for d in sorted(os.listdir(res_dir)):
        if d == 'layout' or d.startswith('layout-'):
            for fn in sorted(os.listdir(os.path.join(res_dir, d))):
                if fn.endswith('.xml'):
                    layouts.setdefault(fn[:-4], []).append(parse(os.path.join(res_dir, d, fn)))

WIDGET_PACKAGES = {'View': 'android.view', 'ViewGroup': 'android.view', 'ViewStub': 'android.view',
                   'SurfaceView': 'android.view', 'TextureView': 'android.view',
                   'WebView': 'android.webkit'}


def view_class(el):
    tag = el.tag
    if tag == 'view':
        tag = el.get('class', 'View')
    if tag in ('fragment', 'FragmentContainerView'):
        return 'android.view.View' if tag == 'fragment' else 'androidx.fragment.app.FragmentContainerView'
    if '.' in tag:
        # a project view that build-excludes.txt keeps out of the build is typed by its base, View
        f = existing.get(tag.replace('$', '.'))
        if f and not os.path.exists(os.path.join(build, 'staged/java', os.path.relpath(f, java_dir))):
            return 'android.view.View'
        return tag.replace('$', '.')
    return WIDGET_PACKAGES.get(tag, 'android.widget') + '.' + tag


def id_name(el):
    v = el.get(ANDROID + 'id')
    if v and v.startswith('@') and '/' in v and not v.startswith('@android:'):
        return v.split('/', 1)[1]
    return None


def layout_root(el):
    """The view root of a layout: the first child of <layout> other than <data>."""
    if el.tag == 'layout':
        for c in el:
            if c.tag != 'data':
                return c
    return el


def views(name):
    """id -> (view class, included layout or None), in document order, over all configurations."""
    found = {}
    for root in layouts[name]:
        for el in layout_root(root).iter():
            i = id_name(el)
            if not i or el.tag in ('requestFocus', 'tag', 'data', 'variable', 'merge'):
                continue
            if el.tag == 'include':
                inc = el.get('layout', '')[len('@layout/'):]
                if inc in layouts:
                    found.setdefault(i, (None, inc))
                continue
            found.setdefault(i, (view_class(el), None))
    return found


def binding_name(layout):
    return camel(layout, True) + 'Binding'


def variables(name):
    result, aliases = [], {}
    for root in layouts[name]:
        if root.tag != 'layout':
            continue
        for data in root.findall('data'):
            for imp in data.findall('import'):
                t = imp.get('type', '')
                aliases[imp.get('alias') or t.rsplit('.', 1)[-1]] = t
            for var in data.findall('variable'):
                n, t = var.get('name'), var.get('type', 'Object')
                if n and n not in [r[0] for r in result]:
                    head = re.match(r'[\w.]+', t).group(0)
                    if head in aliases:
                        t = aliases[head] + t[len(head):]
                    elif '.' not in head and head not in ('int', 'long', 'boolean', 'float', 'double',
                                                          'short', 'byte', 'char'):
                        t = 'java.lang.' + t
                    result.append((n, t.replace('$', '.')))
    return result


# bindings a DataBinderMapperImpl constructs with (DataBindingComponent, View) are data bindings
mapper_made = set()
mapper_needed = set()
for path, pkg, _, text in sources:
    if path.endswith('DataBinderMapperImpl.java'):
        mapper_made.update(re.findall(r'new\s+(\w+Binding)\(\s*\w+\s*,\s*view\s*\)', text))
    mapper_needed.update(re.findall(r'new\s+([\w.]+)\.DataBinderMapperImpl\(', text))


def gen_binding(pkg, layout):
    cls = binding_name(layout)
    roots = layouts[layout]
    data = any(r.tag == 'layout' for r in roots) or cls in mapper_made
    root_el = layout_root(roots[0])
    merge = root_el.tag == 'merge'
    root_type = 'android.view.View' if merge or data else view_class(root_el)
    fields = views(layout)
    lines = ['// Generated by tools/android-generate.py from res/layout/%s.xml: do not edit.' % layout,
             'package %s;' % pkg, '',
             'import android.view.LayoutInflater;', 'import android.view.View;',
             'import android.view.ViewGroup;', '']
    parent = 'androidx.databinding.ViewDataBinding' if data else 'androidx.viewbinding.ViewBinding'
    lines.append('public %sclass %s %s %s {' % ('' if data else 'final ', cls,
                                                'extends' if data else 'implements', parent))
    members = {}  # field -> (id, type, included layout)
    for i, (vc, inc) in fields.items():
        f = camel(i)
        if f in ('rootView', 'root') or f in members:
            continue
        if inc:
            vc = binding_name(inc) if pkg == binding_pkg or has_binding(pkg, inc) else \
                binding_pkg + '.' + binding_name(inc)
        members[f] = (i, vc, inc)
        lines.append('  public final %s %s;' % (vc, f))
    variables_ = variables(layout) if data else []
    for n, t in variables_:
        lines.append('  protected %s m%s;' % (t, camel(n, True)))
    if not data:
        lines += ['  private final %s rootView;' % root_type, '',
                  '  @Override public %s getRoot() { return rootView; }' % root_type]
    lines += ['',
              '  public %s(%sView root) {' % (cls, 'androidx.databinding.DataBindingComponent component, '
                                               if data else '')]
    lines.append('    super(component, root, 0);' if data else '    this.rootView = (%s) root;' % root_type)
    for f, (i, t, inc) in members.items():
        rid = '%s.R.id.%s' % (app_pkg, i)
        if inc:
            lines.append('    View %sView = root.findViewById(%s);' % (f, rid))
            lines.append('    this.%s = %sView == null ? null : %s.bind(%sView);' % (f, f, t, f))
        else:
            lines.append('    this.%s = root.findViewById(%s);' % (f, rid))
    # binding expressions on views with an id: ViewDataBinding observes the LiveData they name;
    # @={...} is two-way; an include's variables are handed to its data binding
    for r in roots if data else []:
        for el in layout_root(r).iter():
            f = camel(id_name(el) or '')
            for k, v in el.attrib.items():
                if f in members and v.startswith(('@{', '@={')) and v.endswith('}'):
                    text = v[v.index('{') + 1:-1].replace('\\', '\\\\').replace('"', '\\"')
                    if not members[f][2]:
                        lines.append('    %s(this.%s, "%s", "%s");' % ('bindTwoWay' if v.startswith('@=') else 'bindExpression',
                                                                      f, k.split('}')[-1], text))
                    elif any(x.tag == 'layout' for x in layouts[members[f][2]]):
                        lines.append('    bindInclude(this.%s, "%s", "%s");' % (f, k.split('}')[-1], text))
    lines.append('  }')
    for n, t in variables_:
        c = camel(n, True)
        lines += ['', '  public void set%s(%s %s) { this.m%s = %s; bindVariable("%s", %s); }' % (c, t, n, c, n, n, n),
                  '  public %s get%s() { return m%s; }' % (t, c, c)]
    ctor = ('null, ' if data else '')
    res = '%s.R.layout.%s' % (app_pkg, layout)
    if merge:
        lines += ['', '  public static %s inflate(LayoutInflater inflater, ViewGroup parent) {' % cls,
                  '    inflater.inflate(%s, parent);' % res,
                  '    return bind(parent);', '  }']
    else:
        lines += ['', '  public static %s inflate(LayoutInflater inflater) {' % cls,
                  '    return inflate(inflater, null, false);', '  }', '',
                  '  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {' % cls,
                  '    View root = inflater.inflate(%s, parent, false);' % res,
                  '    if (attachToParent) parent.addView(root);',
                  '    return bind(root);', '  }']
    lines += ['', '  public static %s bind(View root) {' % cls,
              '    return new %s(%sroot);' % (cls, ctor), '  }', '}', '']
    write(pkg, cls, '\n'.join(lines))


binding_packages = {}  # layout -> packages its binding is generated in


def has_binding(pkg, layout):
    return pkg in binding_packages.get(layout, ())


for layout in sorted(layouts):
    cls = binding_name(layout)
    pkgs = {binding_pkg} | {p for p in imported.get(cls, ()) if p + '.' + cls not in existing}
    binding_packages[layout] = sorted(p for p in pkgs if p + '.' + cls not in existing)
for layout in sorted(layouts):
    for pkg in binding_packages[layout]:
        gen_binding(pkg, layout)

# the DataBinderMapperImpl of a module that has no data binding layouts lists only its dependencies
for full in sorted(mapper_needed):
    if full + '.DataBinderMapperImpl' in existing or full.startswith('androidx.'):
        continue
    write(full, 'DataBinderMapperImpl', '\n'.join([
        '// Generated by tools/android-generate.py: the mapper of a module with no data binding layouts.',
        'package %s;' % full, '',
        'public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {',
        '  @Override',
        '  public java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {',
        '    java.util.List<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<>();',
        '    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());',
        '    return result;', '  }', '}', '']))


# binding adapters (@BindingAdapter on a static method or a top-level Kotlin function): the classes that
# hold them, where the ViewDataBinding stand-in looks for the setter of an attribute it does not set itself
adapter_classes = []
for path, pkg, _, text in sources:
    if re.search(r'^\s*@BindingAdapter\(', text, re.M):
        cls = os.path.basename(path).rsplit('.', 1)[0]
        if path.endswith('.kt'):
            m = re.search(r'@file:JvmName\("(\w+)"\)', text)
            cls = m.group(1) if m else cls + 'Kt'
        adapter_classes.append((pkg + '.' if pkg else '') + cls)
write('androidx.databinding', 'BindingAdapters', '\n'.join([
    '// Generated by tools/android-generate.py: the classes holding the sources\' binding adapters.',
    'package androidx.databinding;', '',
    'final class BindingAdapters {',
    '  static final String[] CLASSES = {%s};' % ', '.join('"%s"' % c for c in adapter_classes),
    '}', '']))

# --- Kotlin synthetic accessors: kotlinx.android.synthetic.main.<layout>[.view] -------------------
def synthetic_type(el):
    if el.tag == 'include':
        inc = el.get('layout', '')[len('@layout/'):]
        root = layout_root(layouts[inc][0]) if inc in layouts else None
        return view_class(root) if root is not None and root.tag != 'merge' else 'android.view.View'
    return view_class(el)


for layout in sorted(layouts):
    found = {}
    for root in layouts[layout]:
        for el in layout_root(root).iter():
            i = id_name(el)
            if i and el.tag not in ('requestFocus', 'tag', 'merge'):
                found.setdefault(i, synthetic_type(el))
    for sub, receivers in (('', [('android.app.Activity', 'findViewById'),
                                 ('androidx.fragment.app.Fragment', 'requireView().findViewById'),
                                 ('android.app.Dialog', 'findViewById')]),
                           ('.view', [('android.view.View', 'findViewById')])):
        pkg = 'kotlinx.android.synthetic.main.%s%s' % (layout, sub)
        body = ['// Generated by tools/android-generate.py from res/layout/%s.xml: do not edit.' % layout,
                '@file:Suppress("unused")', 'package ' + pkg, '']
        for i, t in found.items():
            for receiver, find in receivers:
                body.append('val %s.`%s`: %s get() = %s<%s>(%s.R.id.%s)' % (receiver, i, t, find, t, app_pkg, i))
        write(pkg, layout, '\n'.join(body) + '\n', 'kt')


# --- Safe Args: <Destination>Directions and <Destination>Args (Kotlin, as safe-args' Kotlin generator) --
KOTLIN_TYPES = {'integer': ('Int', 'Int'), 'long': ('Long', 'Long'), 'float': ('Float', 'Float'),
                'boolean': ('Boolean', 'Boolean'), 'string': ('String', 'String'),
                'reference': ('Int', 'Int'), 'integer[]': ('IntArray', 'IntArray'),
                'long[]': ('LongArray', 'LongArray'), 'float[]': ('FloatArray', 'FloatArray'),
                'boolean[]': ('BooleanArray', 'BooleanArray'), 'string[]': ('Array<String>', 'StringArray')}


def ref_id(v):
    return v.split('/', 1)[1] if v and '/' in v else v


class Arg:
    def __init__(self, el):
        self.key = el.get(ANDROID + 'name')
        self.name = camel(self.key)
        self.arg_type = el.get(APP + 'argType') or 'string'
        self.nullable = el.get(APP + 'nullable') == 'true'
        self.default = el.get(ANDROID + 'defaultValue')
        known = KOTLIN_TYPES.get(self.arg_type)
        if known:
            self.type, self.bundle = known
        else:
            t = self.arg_type.replace('$', '.')
            if t.startswith('.'):
                t = app_pkg + t
            self.type = 'Array<%s>' % t[:-2] if t.endswith('[]') else t
            self.bundle = None
        self.full_type = self.type + ('?' if self.nullable else '')

    def default_code(self):
        d = self.default
        if d is None:
            return None
        if d == '@null':
            return 'null'
        if self.arg_type == 'reference':
            return '%s.R.%s.%s' % (app_pkg, d[1:].split('/')[0], ref_id(d)) if d.startswith('@') else d
        if self.arg_type == 'string':
            return '"%s"' % d.replace('\\', '\\\\').replace('"', '\\"').replace('$', '\\$')
        if self.arg_type == 'long':
            return d.rstrip('Ll') + 'L'
        if self.arg_type == 'float':
            return d.rstrip('Ff') + 'F'
        if self.bundle is None:  # an enum constant
            return '%s.%s' % (self.type, d)
        return d

    def param(self):
        d = self.default_code()
        return '%s: %s%s' % (self.name, self.full_type, '' if d is None else ' = ' + d)

    def put(self, var):
        if self.bundle:
            return ['result.put%s("%s", %s)' % (self.bundle, self.key, var)]
        if self.type.startswith('Array<'):
            return ['result.putParcelableArray("%s", %s as Array<android.os.Parcelable>%s)'
                    % (self.key, var, '?' if self.nullable else '')]
        c = '%s::class.java' % self.type
        return ['if (android.os.Parcelable::class.java.isAssignableFrom(%s)) {' % c,
                '  result.putParcelable("%s", %s as android.os.Parcelable?)' % (self.key, var),
                '} else if (java.io.Serializable::class.java.isAssignableFrom(%s)) {' % c,
                '  result.putSerializable("%s", %s as java.io.Serializable?)' % (self.key, var),
                '} else {',
                '  throw UnsupportedOperationException(%s.name + " must implement Parcelable or Serializable or must be an Enum.")' % c,
                '}']

    def get(self):
        if self.bundle:
            return 'bundle.get%s("%s")' % (self.bundle, self.key)
        if self.type.startswith('Array<'):
            inner = self.type[6:-1]
            return 'bundle.getParcelableArray("%s")?.map { it as %s }?.toTypedArray()' % (self.key, inner)
        c = '%s::class.java' % self.type
        return ('(if (android.os.Parcelable::class.java.isAssignableFrom(%s) || java.io.Serializable::class.java'
                '.isAssignableFrom(%s)) bundle.get("%s") as %s? else throw UnsupportedOperationException(%s.name'
                ' + " must implement Parcelable or Serializable or must be an Enum."))' % (c, c, self.key, self.type, c))


def args_of(el):
    return [Arg(a) for a in el.findall('argument') if a.get(ANDROID + 'name')]


def to_bundle(args, indent):
    lines = ['val result = android.os.Bundle()']
    for a in args:
        lines += a.put('this.' + a.name)
    lines.append('return result')
    return [indent + l for l in lines]


def gen_directions(pkg, cls, actions, destinations):
    body = ['// Generated by tools/android-generate.py from res/navigation: do not edit.',
            '@file:Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST", "unused")',
            'package ' + pkg, '', 'import androidx.navigation.NavDirections', '',
            'class %s private constructor() {' % cls]
    funs = []
    for action in actions:
        aid = ref_id(action.get(ANDROID + 'id'))
        args = {a.key: a for a in destinations.get(ref_id(action.get(APP + 'destination')), [])}
        args.update({a.key: a for a in args_of(action)})
        args = sorted(args.values(), key=lambda a: a.default is not None)
        name = camel(aid)
        rid = '%s.R.id.%s' % (app_pkg, aid)
        if not args:
            funs.append('    fun %s(): NavDirections = androidx.navigation.ActionOnlyNavDirections(%s)' % (name, rid))
            continue
        action_cls = camel(aid, True)
        body += ['  private data class %s(' % action_cls] + \
                ['    val %s,' % a.param() for a in args] + \
                ['  ) : NavDirections {',
                 '    override fun getActionId(): Int = %s' % rid, '',
                 '    override fun getArguments(): android.os.Bundle {'] + to_bundle(args, '      ') + \
                ['    }', '  }', '']
        funs.append('    fun %s(%s): NavDirections = %s(%s)' % (
            name, ', '.join(a.param() for a in args), action_cls, ', '.join(a.name for a in args)))
    body += ['  companion object {'] + funs + ['  }', '}', '']
    write(pkg, cls, '\n'.join(body), 'kt')


def gen_args(pkg, cls, args):
    args = sorted(args, key=lambda a: a.default is not None)
    body = ['// Generated by tools/android-generate.py from res/navigation: do not edit.',
            '@file:Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST", "unused")',
            'package ' + pkg, '', 'import androidx.navigation.NavArgs', '',
            'data class %s(' % cls] + ['  val %s,' % a.param() for a in args] + \
           [') : NavArgs {', '  fun toBundle(): android.os.Bundle {'] + to_bundle(args, '    ') + \
           ['  }', '', '  companion object {', '    @JvmStatic',
            '    fun fromBundle(bundle: android.os.Bundle): %s {' % cls,
            '      bundle.setClassLoader(%s::class.java.classLoader)' % cls]
    for a in args:
        d = a.default_code()
        body += ['      val %s: %s = if (bundle.containsKey("%s")) {' % (a.name, a.full_type, a.key),
                 '        ' + a.get() + ('' if a.nullable else
                                         ' ?: throw IllegalArgumentException("Argument \\"%s\\" is marked as non-null but was passed a null value.")' % a.key),
                 '      } else {',
                 '        ' + (d if d is not None else
                              'throw IllegalArgumentException("Required argument \\"%s\\" is missing and does not have an android:defaultValue")' % a.key),
                 '      }']
    body += ['      return %s(%s)' % (cls, ', '.join(a.name for a in args)), '    }', '  }', '}', '']
    write(pkg, cls, '\n'.join(body), 'kt')


graph_roots = []
if os.path.isdir(res_dir):
    for d in sorted(os.listdir(res_dir)):
        if d == 'navigation' or d.startswith('navigation-'):
            for fn in sorted(os.listdir(os.path.join(res_dir, d))):
                if fn.endswith('.xml'):
                    graph_roots.append(parse(os.path.join(res_dir, d, fn)))
destination_args = {}  # destination id -> its arguments, over every graph
for g in graph_roots:
    for el in g.iter():
        if el.get(ANDROID + 'id') and el.tag not in ('action', 'argument', 'deepLink'):
            destination_args.setdefault(ref_id(el.get(ANDROID + 'id')), args_of(el))
done = set()


def walk(el, inherited):
    """Each destination's Directions holds its own actions and those of the graphs around it."""
    own = [a for a in el.findall('action') if a.get(ANDROID + 'id')]
    ids = {ref_id(a.get(ANDROID + 'id')) for a in own}
    actions = own + [a for a in inherited if ref_id(a.get(ANDROID + 'id')) not in ids]
    name = el.get(ANDROID + 'name')
    if name:
        full = app_pkg + name if name.startswith('.') else name
        pkg, _, simple = full.rpartition('.')
        simple = simple.replace('$', '_')
    elif el.get(ANDROID + 'id'):
        pkg, simple = app_pkg, camel(ref_id(el.get(ANDROID + 'id')), True)
    else:
        pkg = simple = None
    if simple:
        for cls, make in ((simple + 'Directions', lambda c: actions and gen_directions(pkg, c, actions, destination_args)),
                          (simple + 'Args', lambda c: args_of(el) and gen_args(pkg, c, args_of(el)))):
            if pkg + '.' + cls not in existing and pkg + '.' + cls not in done:
                done.add(pkg + '.' + cls)
                make(cls)
    if el.tag == 'navigation':
        for child in el:
            if child.tag not in ('action', 'argument', 'deepLink', 'include'):
                walk(child, actions)


for g in graph_roots:
    walk(g, [])

# --- R: R.navigation in the app R, and a small R for each other package the sources use one from ---
graphs = sorted({fn[:-4] for d in (os.listdir(res_dir) if os.path.isdir(res_dir) else [])
                 if d == 'navigation' or d.startswith('navigation-')
                 for fn in os.listdir(os.path.join(res_dir, d)) if fn.endswith('.xml')})
r_packages = set()
bare_r = re.compile(r'(?<![\w.])R\.[a-z]+\.')
named_r = re.compile(r'(?<![\w.])((?:[a-z_]\w*\.)+[a-z_]\w*)\.R\.[a-z]+\.')
for path, pkg, imports, text in sources:
    r_packages.update(i[:-2] for i in imports if i.endswith('.R'))
    r_packages.update(named_r.findall(text))
    if pkg and not any(i.endswith('.R') for i in imports) and bare_r.search(text):
        r_packages.add(pkg)
r_packages = sorted(p for p in r_packages - {app_pkg, 'android'} if p + '.R' not in existing)
gen_r = os.path.dirname(r_java)
while not gen_r.endswith('generated-sources/r'):
    gen_r = os.path.dirname(gen_r)


def add_navigation(path):
    """aapt v1 files the graphs under R.xml: give R a 'navigation' class with the same ids."""
    with open(path) as f:
        text = f.read()
    m = re.search(r'public static (?:final )?class xml \{(.*?)\n    \}', text, re.S)
    ids = dict(re.findall(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', m.group(1))) if m else {}
    nav = ''.join('        public static final int %s=%s;\n' % (g, ids[g]) for g in graphs if g in ids)
    text = re.sub(r'public static final class (\w+) \{', r'public static class \1 {', text)
    if 'class navigation ' not in text:
        text = text.rstrip().rstrip('}') + '    public static class navigation {\n' + nav + '    }\n}\n'
    with open(path, 'w') as f:
        f.write(text)
    return re.findall(r'public static class (\w+) \{', text)


def body(path):
    with open(path) as f:
        return re.sub(r'^package [\w.]+;', '', f.read(), count=1, flags=re.M)


if os.path.exists(r_java):
    app_body = body(r_java)
    kinds = add_navigation(r_java)
    for pkg in r_packages:
        other = os.path.join(gen_r, *pkg.split('.'), 'R.java')
        if os.path.exists(other):  # a library's own R, or a full copy from aapt's --extra-packages
            if body(other) == app_body:
                add_navigation(other)
            continue
        write(pkg, 'R', '\n'.join(
            ['// Generated by tools/android-generate.py: the app R under this package (its fields are inherited).',
             'package %s;' % pkg, '', 'public final class R {'] +
            ['  public static final class %s extends %s.R.%s {}' % (k, app_pkg, k) for k in kinds] + ['}', '']))

print('android-generate: %d layouts, %d classes' % (len(layouts), len(written)))
