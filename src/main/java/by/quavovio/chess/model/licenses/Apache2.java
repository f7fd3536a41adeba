/*
 * Supplies the fixed texts the about screen shows for the Apache License 2.0. Each getter returns
 * the same constant string on every call, so instances hold no state and any instance serves as
 * well as another.
 */
package by.quavovio.chess.model.licenses;

public class Apache2 implements License {

    @Override
    public String getName() {
        return "Apache License 2.0";
    }

    @Override
    public String getUrl() {
        return "https://www.apache.org/licenses/LICENSE-2.0";
    }

    @Override
    public String getInfo() {
        // The literals are joined at compile time into one constant; the escaped quotes keep
        // "License" and "AS IS" quoted in the displayed text.
        return "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use "
                + "this file except in compliance with the License. Unless required by applicable "
                + "law or agreed to in writing, software distributed under the License is "
                + "distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, "
                + "either express or implied. See the License for the specific language governing "
                + "permissions and limitations under the License.";
    }
}
