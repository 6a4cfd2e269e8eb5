  * @attention
  *
  * Copyright (c) ${year} the authors of this project.
  * All rights reserved.
  *
  * Redistribution and use in source and binary forms, with or without
  * modification, are permitted provided that the conditions of the
  * 3-clause BSD licence are met: the copyright notice, this list of
  * conditions and the disclaimer below are kept in source and binary
  * forms, and no name of a contributor is used to promote products
  * derived from this software without prior written permission.
  *
  * THIS SOFTWARE IS PROVIDED "AS IS", WITHOUT ANY WARRANTY OF ANY KIND.
