Board file of ${configs[0].mcuParams.get("socName")!McuName}, generated on ${date}.
