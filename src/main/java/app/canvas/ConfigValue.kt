package app.canvas

interface ConfigValue
