  * @attention
  *
  * Copyright (c) ${year} the authors of this project.
  * All rights reserved.
  *
  * This file and the middleware it configures are used under the
  * licence terms that come with each middleware component; where a
  * component ships no licence file, it is provided "AS IS", without
  * any warranty of any kind.
